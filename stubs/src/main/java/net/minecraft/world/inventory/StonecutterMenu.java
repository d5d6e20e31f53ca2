// Stand-in for Minecraft's StonecutterMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class StonecutterMenu extends AbstractContainerMenu {
    /**
     * Ignores the inventory and builds no slots.
     */
    public StonecutterMenu(int containerId, Inventory inventory) {
        super(MenuType.STONECUTTER, containerId);
    }
}
