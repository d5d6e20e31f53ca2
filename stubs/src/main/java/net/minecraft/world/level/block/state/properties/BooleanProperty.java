// Stand-in for Minecraft's BooleanProperty: a true/false block state property (false by default).
package net.minecraft.world.level.block.state.properties;

public final class BooleanProperty extends Property<Boolean> {
    public BooleanProperty(String name) {
        super(name);
    }

    @Override public Boolean defaultValue() { return false; }
}
