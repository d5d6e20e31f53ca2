// Stand-in for Minecraft's DyeItem: a dye of one colour.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;

public class DyeItem extends Item {
    public DyeItem(DyeColor color) {
        with(DataComponents.DYE, color);
    }
}
