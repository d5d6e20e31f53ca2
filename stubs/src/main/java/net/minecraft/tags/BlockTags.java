// Stand-in for Minecraft's BlockTags: the block tags the mod checks.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> BEDS = new TagKey<>(Identifier.withDefaultNamespace("beds"));
}
