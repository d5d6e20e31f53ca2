// Stand-in for Minecraft's Display entities: a block shown at a place with a transformation.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Display extends Entity {
    private Transformation transformation;
    private float width, height;

    protected Display(EntityType<?> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    /**
     * Plain fields here, while Minecraft keeps these in synced entity data sent to clients.
     */
    public void setTransformation(Transformation transformation) { this.transformation = transformation; }
    public void setWidth(float width) { this.width = width; }
    public void setHeight(float height) { this.height = height; }

    public static class BlockDisplay extends Display {
        private BlockState blockState = Blocks.AIR.defaultBlockState();

        public BlockDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        public BlockState getBlockState() { return blockState; }
        public void setBlockState(BlockState state) { blockState = state; }
    }
}
