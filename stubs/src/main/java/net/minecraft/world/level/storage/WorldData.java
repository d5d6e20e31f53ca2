// Stand-in for Minecraft's WorldData: world settings; commands are off until allowed.
package net.minecraft.world.level.storage;

public class WorldData {
    private boolean allowCommands;

    public boolean isAllowCommands() { return allowCommands; }
    public void setAllowCommands(boolean allow) { allowCommands = allow; }
}
