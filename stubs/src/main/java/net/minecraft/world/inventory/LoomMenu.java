// Stand-in for Minecraft's LoomMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class LoomMenu extends AbstractContainerMenu {
    /**
     * Ignores the inventory and builds no slots.
     */
    public LoomMenu(int containerId, Inventory inventory) {
        super(MenuType.LOOM, containerId);
    }
}
