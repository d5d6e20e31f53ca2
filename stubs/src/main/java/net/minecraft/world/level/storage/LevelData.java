// Stand-in for Minecraft's LevelData: holds the respawn data record.
package net.minecraft.world.level.storage;

import net.minecraft.core.GlobalPos;

public final class LevelData {
    private LevelData() {}

    public record RespawnData(GlobalPos globalPos, float yaw, float pitch) {
    }
}
