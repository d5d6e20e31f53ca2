// Stand-in for Minecraft's Inventory: 36 slots plus the offhand; add() fills matching stacks, then empty slots.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int OFFHAND_SLOT = 36;
    private final ItemStack[] items = new ItemStack[37];
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        clearContent();
    }

    public ItemStack getSelected() { return items[selected]; }

    /** Adds as much of the stack as fits; what is left stays in it. False when something was left. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            ItemStack s = items[i];
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
                int move = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(move);
                stack.shrink(move);
            }
        }
        for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                int move = Math.min(stack.getCount(), stack.getMaxStackSize());
                items[i] = stack.copyWithCount(move);
                stack.shrink(move);
            }
        }
        return stack.isEmpty();
    }

    /** How many of an item the inventory holds. */
    public int countItem(net.minecraft.world.item.Item item) {
        int n = 0;
        for (ItemStack s : items) if (s.is(item)) n += s.getCount();
        return n;
    }

    @Override public int getContainerSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return items[slot]; }
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    @Override public void clearContent() { java.util.Arrays.fill(items, ItemStack.EMPTY); }
}
