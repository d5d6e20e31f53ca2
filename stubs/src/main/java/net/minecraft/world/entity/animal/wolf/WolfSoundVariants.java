// Stand-in for Minecraft's WolfSoundVariants: keys of the built-in wolf sound sets.
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class WolfSoundVariants {
    private WolfSoundVariants() {}

    public static final ResourceKey<WolfSoundVariant> CLASSIC =
            ResourceKey.create(Registries.WOLF_SOUND_VARIANT, Identifier.withDefaultNamespace("classic"));
}
