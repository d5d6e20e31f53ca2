// Stand-in for Minecraft's Item: an item kind with its default data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;

public class Item {
    public static final Map<net.minecraft.world.level.block.Block, Item> BY_BLOCK = new HashMap<>();
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public Item() {}

    public <T> Item with(DataComponentType<T> type, T value) {
        components.put(type, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDefault(DataComponentType<T> type) { return (T) components.get(type); }

    /**
     * Only max damage decides this, 1 or 64; Minecraft reads a max stack size component.
     */
    public int getMaxStackSize() { return components.containsKey(DataComponents.MAX_DAMAGE) ? 1 : 64; }
}
