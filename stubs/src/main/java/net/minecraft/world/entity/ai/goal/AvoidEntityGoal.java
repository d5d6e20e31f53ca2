// Stand-in for Minecraft's AvoidEntityGoal: flee from the nearest entity of a class that the predicate accepts.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    private final PathfinderMob mob;
    private final Class<T> avoidClass;
    private final float maxDist;
    private final Predicate<LivingEntity> avoidPredicate;
    private T toAvoid;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed,
                           Predicate<LivingEntity> avoidPredicate) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.avoidPredicate = avoidPredicate;
    }

    @Override
    public boolean canUse() {
        toAvoid = null;
        double best = Double.MAX_VALUE;
        // The box grows by maxDist vertically too, not by 3 as in Minecraft, and no flee path is
        // needed to succeed.
        for (T e : mob.level().getEntitiesOfClass(avoidClass, mob.getBoundingBox().inflate(maxDist))) {
            if (e == mob || !avoidPredicate.test(e)) continue;
            double d = e.distanceToSqr(mob);
            if (d < best) {
                best = d;
                toAvoid = e;
            }
        }
        return toAvoid != null;
    }

    public T getToAvoid() { return toAvoid; }
}
