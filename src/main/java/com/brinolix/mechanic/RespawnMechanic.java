/*
 * Moves every session participant to the shared respawn point, or leaves each one in place when
 * none is set, then restores their state. Dogs are reinitialised through DogMechanic.setupDog and
 * given DOG_MAX_HEALTH, while other participants get full health and food. Every participant then
 * has fire put out and abilities resent.
 */
package com.brinolix.mechanic;

import com.brinolix.session.GameSession;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * 重生机制：把会话所有参与者一起放到共享重生点（没有共享重生点时原地），并重置状态。
 */
public final class RespawnMechanic {
    private RespawnMechanic() {}

    public static void performRespawn(GameSession session) {
        GlobalPos shared = session.getSharedRespawn();
        for (ServerPlayer p : session.allParticipants()) {
            // 把所有参与者对齐到同一个重生点（如果有），否则原地
            ServerLevel targetLevel;
            double targetX, targetY, targetZ;
            if (shared != null) {
                targetLevel = session.getServer().getLevel(shared.dimension());
                // If the stored dimension has no loaded level, the shared coordinates are still
                // used, but in the player's current level.
                if (targetLevel == null) targetLevel = p.level();
                BlockPos bp = shared.pos();
                // Adding 0.5 centres the player on the block in X and Z; Y stays at the block's
                // base.
                targetX = bp.getX() + 0.5;
                targetY = bp.getY();
                targetZ = bp.getZ() + 0.5;
            } else {
                targetLevel = p.level();
                targetX = p.getX();
                targetY = p.getY();
                targetZ = p.getZ();
            }

            if (p.level().dimension() != targetLevel.dimension()) {
                // A dimension change needs the overload that takes a level. The empty relative set
                // makes the coordinates absolute, and the current rotation is kept.
                p.teleportTo(targetLevel, targetX, targetY, targetZ,
                    Set.of(), p.getYRot(), p.getXRot(), false);
            } else {
                p.teleportTo(targetX, targetY, targetZ);
            }
            p.setDeltaMovement(Vec3.ZERO);

            // 舔狗重新初始化并设为 40 血；人类回满血与饥饿值
            if (session.isDog(p.getUUID())) {
                DogMechanic.setupDog(p);
                // This is set after setupDog has run; setHealth clamps to the player's maximum
                // health at this point.
                p.setHealth((float) DogMechanic.DOG_MAX_HEALTH);
            } else {
                p.setHealth(p.getMaxHealth());
                // 20 is a full food bar.
                p.getFoodData().setFoodLevel(20);
                p.getFoodData().setSaturation(5.0f);
            }
            p.clearFire();
            p.setRemainingFireTicks(0);
            // Resends the ability flags to the client after the reset.
            p.onUpdateAbilities();
        }
    }
}
