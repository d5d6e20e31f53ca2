/*
 * Checks that with the solo switch on in a development run, start-up logs the save-codec self-test
 * result, and the first player to join becomes the human and plays alone.
 */
package com.brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinolix.session.GamePhase;
import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Run with -Dfabric.development=true -Dhd.devsolo=true. */
class DevSoloTest {
    @Test
    void firstPlayerIsTheHumanAndPlaysAlone(@TempDir Path world) {
        // System.err is swapped for a buffer only while the server starts, and restored in finally
        // even if start fails, so later output returns to the console.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            Host.start(world);
        } finally {
            System.setErr(err);
        }
        // The expected log line reports two players, a host, a started game and an overworld
        // respawn point; only the text before the coordinates is matched.
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("[人狗同行] 存档 Codec 自测成功：玩家数=2 房主=有 已开始=true 重生点=minecraft:overworld @ "));
        ServerPlayer alice = Host.MC.joinLocalPlayer("Alice");
        Host.ticks(2);
        GameSession session = GameSessions.get();
        assertTrue(session.isHuman(alice.getUUID()));
        assertEquals(GamePhase.PLAYING, session.getPhase());
        Host.MC.stopServer();
    }
}
