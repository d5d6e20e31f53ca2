// Stand-in for Minecraft's BrewingStandMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class BrewingStandMenu extends AbstractContainerMenu {
    /**
     * Skips Minecraft's size checks on container and data, and builds no slots.
     */
    public BrewingStandMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        super(MenuType.BREWING_STAND, containerId);
    }
}
