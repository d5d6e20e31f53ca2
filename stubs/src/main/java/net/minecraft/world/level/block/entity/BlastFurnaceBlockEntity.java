// Stand-in for Minecraft's BlastFurnaceBlockEntity: smelts ores only, twice as fast.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class BlastFurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    public BlastFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, Map.of(Items.RAW_IRON, Items.IRON_INGOT), 100);
    }
}
