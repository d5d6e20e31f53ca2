// Stand-in for Minecraft's Items: the items the mod names and its tests hand to players.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private Items() {}

    public static final Item AIR = register("air", new BlockItem(Blocks.AIR));
    public static final Item STICK = register("stick", new Item());
    public static final Item COAL = register("coal", new Item());
    public static final Item RAW_IRON = register("raw_iron", new Item());
    public static final Item IRON_INGOT = register("iron_ingot", new Item());
    public static final Item SHEARS = register("shears", new Item().with(DataComponents.MAX_DAMAGE, 238));
    public static final Item GOLDEN_DANDELION = register("golden_dandelion", new Item());
    public static final Item WOLF_ARMOR = register("wolf_armor", new Item()
            .with(DataComponents.MAX_DAMAGE, 64).with(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.BODY)));
    public static final Item IRON_HORSE_ARMOR = register("iron_horse_armor", new Item()
            .with(DataComponents.EQUIPPABLE, new Equippable(EquipmentSlot.BODY)));
    public static final Item BEEF = register("beef", new Item().with(DataComponents.FOOD, new FoodProperties(3, 1.8f, false)));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item().with(DataComponents.FOOD, new FoodProperties(8, 12.8f, false)));
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item()
            .with(DataComponents.FOOD, new FoodProperties(4, 9.6f, true))
            .with(DataComponents.CONSUMABLE, new Consumable(List.of(
                    new MobEffectInstance(MobEffects.REGENERATION, 100, 1), new MobEffectInstance(MobEffects.ABSORPTION, 2400, 0)))));
    /**
     * Leaves out the fire resistance effect that Minecraft's enchanted golden apple also gives.
     */
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item()
            .with(DataComponents.FOOD, new FoodProperties(4, 9.6f, true))
            .with(DataComponents.CONSUMABLE, new Consumable(List.of(
                    new MobEffectInstance(MobEffects.REGENERATION, 400, 1), new MobEffectInstance(MobEffects.RESISTANCE, 6000, 0),
                    new MobEffectInstance(MobEffects.ABSORPTION, 2400, 3)))));
    /**
     * Gives no effects when eaten, since Minecraft keeps stew effects in a per-stack component.
     */
    public static final Item SUSPICIOUS_STEW = register("suspicious_stew", new Item()
            .with(DataComponents.FOOD, new FoodProperties(6, 7.2f, true)).with(DataComponents.CONSUMABLE, new Consumable(List.of())));
    public static final Item RED_DYE = register("red_dye", new DyeItem(DyeColor.RED));
    public static final Item BLUE_DYE = register("blue_dye", new DyeItem(DyeColor.BLUE));
    public static final Item MUSIC_DISC_13 = register("music_disc_13", new Item().with(DataComponents.JUKEBOX_PLAYABLE,
            new JukeboxPlayable(Holder.direct(new JukeboxSong(SoundEvents.MUSIC_DISC_13, Component.translatable("jukebox_song.minecraft.13"))))));
    public static final Item MUSIC_DISC_CAT = register("music_disc_cat", new Item().with(DataComponents.JUKEBOX_PLAYABLE,
            new JukeboxPlayable(Holder.direct(new JukeboxSong(SoundEvents.MUSIC_DISC_CAT, Component.translatable("jukebox_song.minecraft.cat"))))));

    static {
        for (Identifier id : List.copyOf(BuiltInRegistries.BLOCK.keySet())) {
            Block block = BuiltInRegistries.BLOCK.getValue(id);
            // Gives every registered block an item under its own name, which Minecraft does not do
            // for every block.
            if (block != Blocks.AIR) register(id.getPath(), new BlockItem(block));
        }
        // Wolf food holds only these two beefs, far fewer than Minecraft's tag.
        ItemTags.WOLF_FOOD.add(BEEF);
        ItemTags.WOLF_FOOD.add(COOKED_BEEF);
        ItemTags.WOLF_COLLAR_DYES.add(RED_DYE);
        ItemTags.WOLF_COLLAR_DYES.add(BLUE_DYE);
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), item);
    }
}
