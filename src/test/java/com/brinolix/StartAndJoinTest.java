/*
 * Checks the server start: a session exists while the server runs and is gone once it stops, and
 * the world allows commands. A player joining a fresh world is sent the role screen, which opens
 * on the local client with three buttons in a fixed order.
 */
package com.brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinolix.client.screen.RoleSelectScreen;
import com.brinolix.net.payload.OpenRoleScreenPayload;
import com.brinolix.session.GameSessions;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartAndJoinTest {
    @Test
    void serverStartMakesSessionAndAllowsCommandsAndStopDropsIt(@TempDir Path world) {
        IntegratedServer server = Host.start(world);
        assertNotNull(GameSessions.get());
        assertTrue(server.getWorldData().isAllowCommands());
        Host.MC.stopServer();
        assertNull(GameSessions.get());
    }

    @Test
    void newPlayerIsSentTheRoleScreenWithThreeButtons(@TempDir Path world) {
        Host.start(world);
        ServerPlayer alice = Host.MC.joinLocalPlayer("Alice");
        // Two ticks let the join run and the payload reach and open the local screen.
        Host.ticks(2);
        assertFalse(Host.received(alice, OpenRoleScreenPayload.class).isEmpty());
        assertInstanceOf(RoleSelectScreen.class, Host.MC.gui.screen());
        assertEquals(List.of("Play the Human", "Play the Dog", "Watch"), Host.buttons());
        Host.MC.stopServer();
    }
}
