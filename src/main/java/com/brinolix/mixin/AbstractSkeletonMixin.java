/*
 * Adds a goal at the end of each AbstractSkeleton's goal registration that makes the skeleton move
 * away from players who are dogs in the current game session.
 */
package com.brinolix.mixin;

import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 骷髅避开舔狗：为 {@code AbstractSkeleton} 注册一个 {@link AvoidEntityGoal}，
 * 目标是舔狗玩家时拉开距离。
 */
@Mixin(AbstractSkeleton.class)
public class AbstractSkeletonMixin {
    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void brinoLix$avoidDogs(CallbackInfo ci) {
        // Casting through Object reaches the skeleton instance this mixin is merged into.
        PathfinderMob self = (PathfinderMob) (Object) this;
        // The predicate looks up the session each time it is tested, so it follows whichever
        // session is active then and matches nothing when there is none. The goal flees matching
        // players within 6 blocks, at walk and sprint speed modifiers of 1.0 and 1.2.
        Predicate<LivingEntity> isDog = target -> {
            if (target instanceof ServerPlayer sp) {
                GameSession session = GameSessions.get();
                return session != null && session.isDog(sp.getUUID());
            }
            return false;
        };
        // 以优先级 3 加入避让目标
        self.getGoalSelector().addGoal(3,
            new AvoidEntityGoal<>(self, Player.class,
                6.0f, 1.0, 1.2, isDog));
    }
}
