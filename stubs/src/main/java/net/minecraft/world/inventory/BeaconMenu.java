// Stand-in for Minecraft's BeaconMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class BeaconMenu extends AbstractContainerMenu {
    /**
     * Skips Minecraft's data count check and builds no slots.
     */
    public BeaconMenu(int containerId, Container inventory, ContainerData data, ContainerLevelAccess access) {
        super(MenuType.BEACON, containerId);
    }
}
