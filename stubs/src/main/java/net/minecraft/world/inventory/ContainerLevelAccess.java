// Stand-in for Minecraft's ContainerLevelAccess: where in a level a menu's block is; NULL for none.
package net.minecraft.world.inventory;

public interface ContainerLevelAccess {
    ContainerLevelAccess NULL = new ContainerLevelAccess() {};
}
