// Stand-in for Minecraft's AbstractFurnaceBlock: a furnace-like block with a LIT state.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class AbstractFurnaceBlock extends Block {
    public static final BooleanProperty LIT = new BooleanProperty("lit");

    @Override
    protected List<Property<?>> properties() { return List.of(LIT); }
}
