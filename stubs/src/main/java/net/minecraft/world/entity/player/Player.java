// Stand-in for Minecraft's Player: inventory, food, held items, open menu and item drops.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final SimpleContainer enderChest = new SimpleContainer(27);
    private final FoodData foodData = new FoodData();
    public AbstractContainerMenu containerMenu;
    private int containerCounter;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityTypes.PLAYER, level);
        this.uuid = uuid;
        this.name = name;
    }

    @Override public Component getName() { return Component.literal(name); }
    @Override public String getScoreboardName() { return name; }
    public abstract boolean isSpectator();
    /**
     * Always false here, while Minecraft answers from the player's game mode.
     */
    public boolean isCreative() { return false; }

    public Inventory getInventory() { return inventory; }
    public SimpleContainer getEnderChestInventory() { return enderChest; }
    public FoodData getFoodData() { return foodData; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(Inventory.OFFHAND_SLOT);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND_SLOT, stack);
    }

    public boolean hasEnoughFoodToDoExhaustiveManoeuvres() {
        // Ignores the flight ability that Minecraft's check also accepts.
        return foodData.getFoodLevel() > 6;
    }

    /** Drops a stack at the player's feet as an item entity. */
    public ItemEntity drop(ItemStack stack, boolean randomly, Prediction prediction) {
        if (stack.isEmpty()) return null;
        // Ignores randomly and prediction: the item appears at the player's position with no throw
        // motion or pickup delay.
        ItemEntity item = EntityTypes.ITEM.create(level, net.minecraft.world.entity.EntitySpawnReason.NATURAL);
        item.setItem(stack.copy());
        item.setPos(getX(), getY(), getZ());
        stack.setCount(0);
        level.addFreshEntity(item);
        return item;
    }

    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, inventory, this);
        return OptionalInt.of(containerCounter);
    }

    /**
     * Sets the menu to null, whereas Minecraft falls back to the player's own inventory menu.
     */
    public void closeContainer() { containerMenu = null; }
    public void onUpdateAbilities() {}
}
