// Stand-in for Minecraft's GrindstoneMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class GrindstoneMenu extends AbstractContainerMenu {
    /**
     * Ignores the inventory and builds no slots.
     */
    public GrindstoneMenu(int containerId, Inventory inventory) {
        super(MenuType.GRINDSTONE, containerId);
    }
}
