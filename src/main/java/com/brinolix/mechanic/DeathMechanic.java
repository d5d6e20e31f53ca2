package com.brinolix.mechanic;

import com.brinolix.session.GamePhase;
import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerPlayer;

/** Routes participant deaths to the session's death link and blocks damage during countdown. */
public final class DeathMechanic {

    private DeathMechanic() {}

    public static void register() {
        // Intercept fatal damage before the player dies.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, damage) -> {
            if (entity instanceof ServerPlayer player) {
                GameSession session = GameSessions.get();
                if (session != null && session.isParticipant(player.getUUID())) {
                    // This check ignores the phase, so a participant's death in any phase goes to
                    // the death link.
                    session.triggerDeathLink();
                    return false; // cancel vanilla death
                }
            }
            // Non-players, non-participants and everyone while no session exists die as usual.
            return true;
        });

        // Block any damage while the session is still in COUNTDOWN.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof ServerPlayer player) {
                GameSession session = GameSessions.get();
                if (session != null && session.isParticipant(player.getUUID())) {
                    // Only COUNTDOWN is shielded; in every other phase participants take damage as
                    // usual.
                    if (session.getPhase() == GamePhase.COUNTDOWN) {
                        return false;
                    }
                }
            }
            return true;
        });
    }
}
