// Stand-in for Minecraft's Registries: the keys of the registries the mod looks up.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariant;
import net.minecraft.world.entity.animal.wolf.WolfVariant;

public final class Registries {
    private Registries() {}

    public static final ResourceKey<Registry<WolfVariant>> WOLF_VARIANT = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("wolf_variant"));
    public static final ResourceKey<Registry<WolfSoundVariant>> WOLF_SOUND_VARIANT = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("wolf_sound_variant"));
    public static final ResourceKey<Registry<net.minecraft.world.level.block.Block>> BLOCK = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("block"));
    public static final ResourceKey<Registry<net.minecraft.world.item.Item>> ITEM = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("item"));
    public static final ResourceKey<Registry<net.minecraft.sounds.SoundEvent>> SOUND_EVENT = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("sound_event"));
    public static final ResourceKey<Registry<net.minecraft.world.level.Level>> DIMENSION = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension"));
}
