// Stand-in for Minecraft's AbstractContainerMenu: an open menu over some containers.
package net.minecraft.world.inventory;

import net.minecraft.network.chat.Component;

/**
 * Holds no slots, so nothing moves through these menus.
 */
public abstract class AbstractContainerMenu {
    public final int containerId;
    private final MenuType<?> menuType;
    private Component title;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }
    public Component getTitle() { return title; }
    public void setTitle(Component title) { this.title = title; }
}
