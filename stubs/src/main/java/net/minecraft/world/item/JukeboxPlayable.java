// Stand-in for Minecraft's JukeboxPlayable: the song a disc plays.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public record JukeboxPlayable(Holder<JukeboxSong> song) {
}
