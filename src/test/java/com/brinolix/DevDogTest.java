/*
 * Checks that with the dev-dog switch on in a development run, the first player to join becomes a
 * dog with the pale coat and play starts with that player alone.
 */
package com.brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinolix.session.GamePhase;
import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Run with -Dfabric.development=true -Dhd.devdog=true. */
class DevDogTest {
    @Test
    void firstPlayerIsAReadyDogAndPlayStarts(@TempDir Path world) {
        Host.start(world);
        ServerPlayer alice = Host.MC.joinLocalPlayer("Alice");
        // Two ticks give the session time to assign the role and change phase.
        Host.ticks(2);
        GameSession session = GameSessions.get();
        assertTrue(session.isDog(alice.getUUID()));
        assertEquals("minecraft:pale", session.data(alice).dogVariant);
        assertEquals(GamePhase.PLAYING, session.getPhase());
        Host.MC.stopServer();
    }
}
