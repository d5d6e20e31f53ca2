/*
 * Teleports the other participants of the current session to the same level and position whenever
 * a participant changes dimension during the PLAYING phase, keeping each one's own facing; the
 * session is looked up anew on every event.
 */
package com.brinolix.mechanic;

import com.brinolix.session.GamePhase;
import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import java.util.Set;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.minecraft.server.level.ServerPlayer;

/**
 * While playing, keeps all participants in the same dimension and at the same coordinates
 * whenever one of them changes dimension.
 */
public final class DimensionMechanic {

    private DimensionMechanic() {}

    public static void register() {
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register((player, origin, destination) -> {
            GameSession session = GameSessions.get();
            if (session == null || !session.isParticipant(player.getUUID())) return;
            if (session.getPhase() != GamePhase.PLAYING) return;

            // Read after the change, so these are the mover's arrival coordinates in the
            // destination level.
            double x = player.getX();
            double y = player.getY();
            double z = player.getZ();

            for (ServerPlayer other : session.allParticipants()) {
                // The mover is matched by UUID and skipped, since they already stand there.
                if (other.getUUID().equals(player.getUUID())) continue;
                other.teleportTo(destination, x, y, z, Set.of(), other.getYRot(), other.getXRot(), false);
            }
        });
    }
}
