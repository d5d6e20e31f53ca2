// Stand-in for Minecraft's ItemTags: the item tags the mod checks.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private ItemTags() {}

    public static final TagKey<Item> WOLF_FOOD = new TagKey<>(Identifier.withDefaultNamespace("wolf_food"));
    public static final TagKey<Item> WOLF_COLLAR_DYES = new TagKey<>(Identifier.withDefaultNamespace("wolf_collar_dyes"));
}
