/*
 * Checks that the dev switches stay off without the development flag, leaving a joining player in
 * WAITING_HUMAN as in a normal game.
 */
package com.brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.brinolix.dev.DevFlags;
import com.brinolix.session.GamePhase;
import com.brinolix.session.GameSessions;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** This JVM has hd.devsolo and hd.devdog set but not fabric.development. */
class DevTogglesOffTest {
    @Test
    void togglesStayOffOutsideDevelopment(@TempDir Path world) {
        // Both flags read false even though their properties are set in this JVM.
        assertFalse(DevFlags.SOLO || DevFlags.DEV_DOG);
        Host.start(world);
        Host.MC.joinLocalPlayer("Alice");
        Host.ticks(2);
        assertEquals(GamePhase.WAITING_HUMAN, GameSessions.get().getPhase());
        Host.MC.stopServer();
    }
}
