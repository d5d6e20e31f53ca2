// Stand-in for Minecraft's RegistryAccess: the world's data-driven registries (wolf variants and sound sets).
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariant;
import net.minecraft.world.entity.animal.wolf.WolfVariant;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    /** The registries a new world loads from the built-in data pack. */
    public static RegistryAccess createDefault() {
        RegistryAccess access = new RegistryAccess();
        Registry<WolfVariant> variants = new Registry<>(Registries.WOLF_VARIANT);
        for (String name : new String[]{"pale", "spotted", "snowy", "black", "ashen", "rusty", "woods", "chestnut", "striped"}) {
            variants.register(Identifier.withDefaultNamespace(name),
                    new WolfVariant(Identifier.withDefaultNamespace("entity/wolf/wolf_" + name)));
        }
        Registry<WolfSoundVariant> sounds = new Registry<>(Registries.WOLF_SOUND_VARIANT);
        // Only one sound variant is registered here; the vanilla data pack defines several.
        sounds.register(Identifier.withDefaultNamespace("classic"), new WolfSoundVariant(
                new WolfSoundVariant.WolfSoundSet(SoundEvents.WOLF_AMBIENT, SoundEvents.WOLF_HURT),
                new WolfSoundVariant.WolfSoundSet(SoundEvents.WOLF_AMBIENT_BABY, SoundEvents.WOLF_HURT_BABY)));
        access.registries.put(Registries.WOLF_VARIANT, variants);
        access.registries.put(Registries.WOLF_SOUND_VARIANT, sounds);
        return access;
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<T>) registry;
    }

    /** Item ids resolve through the built-in registries, so the format's own ops serve as they are. */
    public <T> DynamicOps<T> createSerializationContext(DynamicOps<T> ops) {
        // Returns the given ops unchanged, where Minecraft wraps them in RegistryOps so codecs can
        // look up registries.
        return ops;
    }
}
