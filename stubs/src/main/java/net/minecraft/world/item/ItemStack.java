// Stand-in for Minecraft's ItemStack: a count of an item with its damage.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Keeps only item, count and damage; other components come from the item's defaults and cannot
 * differ per stack.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /** Empty stacks encode as an empty map. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            Map<String, T> map = new HashMap<>();
            if (!stack.isEmpty()) {
                map.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.item).toString()));
                map.put("count", ops.createInt(stack.count));
                // Damage is a top-level key here, while Minecraft keeps it in the stack's
                // component map.
                if (stack.damage != 0) map.put("damage", ops.createInt(stack.damage));
            }
            return DataResult.success(ops.createMap(map));
        }

        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                if (!map.containsKey("id")) return DataResult.success(EMPTY);
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(ops.getStringValue(map.get("id")).getOrThrow()));
                if (item == null) return DataResult.error("Unknown item " + map.get("id"));
                ItemStack stack = new ItemStack(item, ops.getIntValue(map.get("count")).getOrThrow());
                if (map.containsKey("damage")) stack.damage = ops.getIntValue(map.get("damage")).getOrThrow();
                return DataResult.success(stack);
            });
        }
    };

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(net.minecraft.world.level.block.Block block) {
        this(block.asItem(), 1);
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { setCount(count - n); }
    public int getMaxStackSize() { return getItem().getMaxStackSize(); }
    public boolean is(Item item) { return getItem() == item; }
    public boolean is(TagKey<Item> tag) { return tag.contains(getItem()); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        if (type == DataComponents.DAMAGE) return (T) Integer.valueOf(damage);
        return isEmpty() ? null : item.getDefault(type);
    }

    public int getDamageValue() { return damage; }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.damage = damage;
        return c;
    }

    public ItemStack copyWithCount(int n) {
        ItemStack c = copy();
        c.setCount(n);
        return c;
    }

    /** Uses up items, unless the player is in creative mode. */
    public void consume(int n, LivingEntity entity) {
        if (!(entity instanceof Player p) || !p.isCreative()) shrink(n);
    }

    /** Wears the item; it breaks when its damage reaches its maximum. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        Integer max = get(DataComponents.MAX_DAMAGE);
        if (max == null || isEmpty()) return;
        // Ignores the slot, creative mode and enchantments, which Minecraft's version takes into
        // account.
        damage += amount;
        if (damage >= max) shrink(1);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // Compares only damage, while Minecraft compares every component.
        return a.getItem() == b.getItem() && a.damage == b.damage;
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override public String toString() {
        return getCount() + " " + Objects.toString(BuiltInRegistries.ITEM.getKey(getItem()));
    }
}
