// Stand-in for Minecraft's AnvilMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class AnvilMenu extends AbstractContainerMenu {
    /**
     * Ignores the inventory and builds no slots.
     */
    public AnvilMenu(int containerId, Inventory inventory) {
        super(MenuType.ANVIL, containerId);
    }
}
