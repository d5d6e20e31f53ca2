// Stand-in for Minecraft's SimpleSoundInstance: a sound at a place.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public record SimpleSoundInstance(Identifier getIdentifier, SoundSource getSource, double getX, double getY, double getZ) {
    public static SimpleSoundInstance forJukeboxSong(SoundEvent sound, Vec3 pos) {
        return new SimpleSoundInstance(sound.location(), SoundSource.RECORDS, pos.x, pos.y, pos.z);
    }
}
