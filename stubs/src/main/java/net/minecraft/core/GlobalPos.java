// Stand-in for Minecraft's GlobalPos: a block position in a named dimension.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    /**
     * An invalid dimension id throws here instead of giving a codec error as in Minecraft.
     */
    private static final Codec<ResourceKey<Level>> DIMENSION_CODEC = Codec.STRING.xmap(
            s -> ResourceKey.create(Registries.DIMENSION, Identifier.parse(s)), k -> k.identifier().toString());

    public static final Codec<GlobalPos> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            DIMENSION_CODEC.fieldOf("dimension").forGetter(GlobalPos::dimension),
            BlockPos.CODEC.fieldOf("pos").forGetter(GlobalPos::pos)
    ).apply(inst, GlobalPos::new));

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos);
    }
}
