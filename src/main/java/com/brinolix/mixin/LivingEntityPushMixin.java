/*
 * Cancels the living-entity push between two server-side players whenever the current game session
 * counts both as participants; every other push runs unchanged.
 */
package com.brinolix.mixin;

import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Disables mutual player-collision push between session participants, so they
 * pass through each other instead of bumping.
 */
@Mixin(LivingEntity.class)
public class LivingEntityPushMixin {

    @Inject(method = "push(Lnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), cancellable = true)
    private void brinoLix$noPushBetweenParticipants(Entity other, CallbackInfo ci) {
        // Going through Object lets the mixin class be tested against ServerPlayer, which the
        // compiler would otherwise reject as an unrelated type.
        Object self = this;
        if (!(self instanceof ServerPlayer selfPlayer) || !(other instanceof ServerPlayer otherPlayer)) return;

        // With no active session, the push proceeds normally.
        GameSession session = GameSessions.get();
        if (session != null
                && session.isParticipant(selfPlayer.getUUID())
                && session.isParticipant(otherPlayer.getUUID())) {
            // Cancelling at HEAD skips the whole push body for this call.
            ci.cancel();
        }
    }
}
