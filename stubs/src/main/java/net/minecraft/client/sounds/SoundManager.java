// Stand-in for Minecraft's SoundManager: the sounds playing on the client.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    private final List<SimpleSoundInstance> playing = new ArrayList<>();

    /**
     * Unlike Minecraft, a sound here never finishes; only stop removes it.
     */
    public void play(SimpleSoundInstance sound) { playing.add(sound); }

    public void stop(Identifier sound, SoundSource source) {
        playing.removeIf(s -> (sound == null || s.getIdentifier().equals(sound)) && (source == null || s.getSource() == source));
    }

    public List<SimpleSoundInstance> playing() { return List.copyOf(playing); }
}
