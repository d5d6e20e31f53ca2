// Stand-in for Minecraft's SmithingMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class SmithingMenu extends AbstractContainerMenu {
    /**
     * Ignores the inventory and builds no slots.
     */
    public SmithingMenu(int containerId, Inventory inventory) {
        super(MenuType.SMITHING, containerId);
    }
}
