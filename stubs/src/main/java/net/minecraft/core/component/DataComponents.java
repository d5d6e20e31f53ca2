// Stand-in for Minecraft's DataComponents: the data kinds the mod reads from items and sets on wolves.
package net.minecraft.core.component;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.animal.wolf.WolfVariant;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.JukeboxPlayable;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.equipment.Equippable;

public final class DataComponents {
    private DataComponents() {}

    /**
     * These types are records compared by name and are never registered; Minecraft registers each
     * one in a registry.
     */
    public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>("max_damage");
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>("food");
    public static final DataComponentType<Consumable> CONSUMABLE = new DataComponentType<>("consumable");
    public static final DataComponentType<DyeColor> DYE = new DataComponentType<>("dye");
    public static final DataComponentType<Equippable> EQUIPPABLE = new DataComponentType<>("equippable");
    public static final DataComponentType<JukeboxPlayable> JUKEBOX_PLAYABLE = new DataComponentType<>("jukebox_playable");
    public static final DataComponentType<Holder<WolfVariant>> WOLF_VARIANT = new DataComponentType<>("wolf/variant");
    public static final DataComponentType<DyeColor> WOLF_COLLAR = new DataComponentType<>("wolf/collar");
}
