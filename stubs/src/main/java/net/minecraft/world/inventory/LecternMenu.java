// Stand-in for Minecraft's LecternMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class LecternMenu extends AbstractContainerMenu {
    /**
     * Skips Minecraft's size checks; builds no slots.
     */
    public LecternMenu(int containerId, Container container, ContainerData data) {
        super(MenuType.LECTERN, containerId);
    }
}
