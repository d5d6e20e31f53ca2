// Stand-in for Minecraft's PathNavigation: walks a mob straight toward a target entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Entity target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(Entity target, double speed) {
        this.target = target;
        this.speed = speed;
        // This always succeeds with a straight line, where Minecraft gives false when no path is
        // found.
        return true;
    }

    public Entity getTarget() { return target; }

    public void tick() {
        if (target == null) return;
        Vec3 to = target.position().subtract(mob.position());
        double d = to.length();
        if (d < 1.0) {
            target = null;
            return;
        }
        double step = Math.min(d - 1.0, 0.25 * speed);
        Vec3 move = to.scale(step / d);
        mob.setPos(mob.getX() + move.x, mob.getY() + move.y, mob.getZ() + move.z);
    }
}
