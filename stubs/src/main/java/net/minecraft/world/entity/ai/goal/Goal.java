// Stand-in for Minecraft's Goal: something a mob may choose to do.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean canUse();
}
