// Stand-in for Minecraft's InventoryScreen: the player's own inventory.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
    /**
     * Ignores the player, unlike Minecraft, whose screen shows that player's inventory menu.
     */
    public InventoryScreen(Player player) {
        super(Component.translatable("container.crafting"));
    }

    @Override public boolean isPauseScreen() { return false; }
}
