// Stand-in for Minecraft's Block: a block kind with its states and item form.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState defaultState;
    /**
     * Takes no settings, unlike the game's Block, whose constructor needs a
     * BlockBehaviour.Properties.
     */
    public Block() {
        Map<Property<?>, Comparable<?>> values = new HashMap<>();
        for (Property<?> p : properties()) values.put(p, p.defaultValue());
        defaultState = stateFor(values);
    }

    /** The properties this block's states have. */
    protected List<Property<?>> properties() { return List.of(); }

    /**
     * Builds each state lazily and caches it; the game builds every combination up front in the
     * block's StateDefinition.
     */
    public BlockState stateFor(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(this, v));
    }

    public BlockState defaultBlockState() { return defaultState; }
    public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, Items.AIR); }

    public static Block byItem(Item item) {
        return item instanceof BlockItem b ? b.getBlock() : Blocks.AIR;
    }

    public Component getName() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return Component.translatable("block." + id.getNamespace() + "." + id.getPath().replace('/', '.'));
    }
}
