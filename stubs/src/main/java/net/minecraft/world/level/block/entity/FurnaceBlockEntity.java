// Stand-in for Minecraft's FurnaceBlockEntity: smelts ores and food in 200 ticks.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    public FurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, Map.of(Items.RAW_IRON, Items.IRON_INGOT, Items.BEEF, Items.COOKED_BEEF), 200);
    }
}
