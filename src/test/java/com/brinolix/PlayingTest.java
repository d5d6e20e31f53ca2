/*
 * Shared setup for subclass tests: play runs before each one, calls Host.playing with localIsDog
 * false and keeps the game, both players and the session in fields; stop shuts the server
 * afterward.
 */
package com.brinolix;

import com.brinolix.session.GameSession;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts playing: Alice (local) is the human, Bob the dog. */
abstract class PlayingTest {
    @TempDir Path world;
    Host.Game game;
    ServerPlayer human;
    ServerPlayer dog;
    GameSession session;

    @BeforeEach
    void play() {
        game = Host.playing(world, false);
        human = game.human();
        dog = game.dog();
        session = game.session();
    }

    @AfterEach
    void stop() {
        Host.MC.stopServer();
    }
}
