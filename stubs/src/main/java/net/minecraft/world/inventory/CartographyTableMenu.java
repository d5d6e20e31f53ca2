// Stand-in for Minecraft's CartographyTableMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class CartographyTableMenu extends AbstractContainerMenu {
    /**
     * Ignores the inventory and builds no slots.
     */
    public CartographyTableMenu(int containerId, Inventory inventory) {
        super(MenuType.CARTOGRAPHY_TABLE, containerId);
    }
}
