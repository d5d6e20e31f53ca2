// Stand-in for Minecraft's EnchantmentMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class EnchantmentMenu extends AbstractContainerMenu {
    /**
     * Ignores the inventory and builds no slots.
     */
    public EnchantmentMenu(int containerId, Inventory inventory) {
        super(MenuType.ENCHANTMENT, containerId);
    }
}
