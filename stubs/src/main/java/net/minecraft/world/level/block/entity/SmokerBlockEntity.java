// Stand-in for Minecraft's SmokerBlockEntity: cooks food only, twice as fast.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class SmokerBlockEntity extends AbstractFurnaceBlockEntity {
    public SmokerBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, Map.of(Items.BEEF, Items.COOKED_BEEF), 100);
    }
}
