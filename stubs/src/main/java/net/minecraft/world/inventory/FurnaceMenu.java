// Stand-in for Minecraft's FurnaceMenu: a menu over a furnace's slots and progress data.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class FurnaceMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;

    public FurnaceMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        super(MenuType.FURNACE, containerId);
        this.container = container;
        this.data = data;
    }

    public Container getContainer() { return container; }
    public boolean isLit() { return data.get(0) > 0; }
}
