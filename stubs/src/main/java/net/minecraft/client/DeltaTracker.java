// Stand-in for Minecraft's DeltaTracker: the part of a tick a frame falls at.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean ignoreFrozen);
}
