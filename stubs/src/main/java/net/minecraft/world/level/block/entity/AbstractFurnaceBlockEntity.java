// Stand-in for Minecraft's AbstractFurnaceBlockEntity: input, fuel and result slots; burns fuel and smelts each tick.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Recipes and fuel burn times come from fixed maps rather than the recipe manager and fuel values,
 * and the tick never sets the block's LIT state or returns a fuel item's container item as the
 * game does.
 */
public abstract class AbstractFurnaceBlockEntity extends BlockEntity implements Container {
    private static final Map<Item, Integer> FUEL = Map.of(Items.COAL, 1600, Items.STICK, 100);
    private final ItemStack[] items = new ItemStack[3];
    private final Map<Item, Item> recipes;
    private final int cookTime;
    int litTimeRemaining;
    int litTotalTime;
    int cookingTimer;

    private final ContainerData dataAccess = new ContainerData() {
        public int get(int index) {
            switch (index) {
                case 0: return litTimeRemaining;
                case 1: return litTotalTime;
                case 2: return cookingTimer;
                default: return cookTime;
            }
        }

        public void set(int index, int value) {
            if (index == 0) litTimeRemaining = value;
            else if (index == 1) litTotalTime = value;
            else if (index == 2) cookingTimer = value;
        }

        public int getCount() { return 4; }
    };

    protected AbstractFurnaceBlockEntity(BlockPos pos, BlockState state, Map<Item, Item> recipes, int cookTime) {
        super(pos, state);
        this.recipes = recipes;
        this.cookTime = cookTime;
        clearContent();
    }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        if (furnace.litTimeRemaining > 0) furnace.litTimeRemaining--;
        ItemStack input = furnace.items[0];
        ItemStack fuel = furnace.items[1];
        ItemStack result = furnace.items[2];
        Item output = input.isEmpty() ? null : furnace.recipes.get(input.getItem());
        boolean canSmelt = output != null && (result.isEmpty() || (result.is(output) && result.getCount() < result.getMaxStackSize()));
        if (furnace.litTimeRemaining == 0 && canSmelt && FUEL.containsKey(fuel.getItem())) {
            furnace.litTimeRemaining = furnace.litTotalTime = FUEL.get(fuel.getItem());
            fuel.shrink(1);
        }
        if (furnace.litTimeRemaining > 0 && canSmelt) {
            if (++furnace.cookingTimer >= furnace.cookTime) {
                furnace.cookingTimer = 0;
                input.shrink(1);
                if (result.isEmpty()) furnace.items[2] = new ItemStack(output);
                else result.grow(1);
            }
        } else {
            furnace.cookingTimer = Math.max(0, furnace.cookingTimer - 2);
        }
    }

    @Override public int getContainerSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return items[slot]; }
    /**
     * Unlike the game, putting a different item into the input slot does not reset cookingTimer.
     */
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    @Override public void clearContent() { Arrays.fill(items, ItemStack.EMPTY); }
}
