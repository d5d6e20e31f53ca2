/*
 * Exercises the "hd" command through the server's command dispatcher: role choosing and its
 * refusals, the role lock and the dog-only age reset during play, and the swap between human and
 * dog. Each test builds a world with Host, runs commands as players or as the console, and reads
 * the outcome from chat, the shared GameSession and the payloads recorded on each connection. A
 * command returns 1 when it acts and 0 when it refuses, with the reason as the sender's last chat
 * line. stop shuts the server after every test, so no session carries into the next.
 */
package com.brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinolix.net.payload.ClearDogVisualPayload;
import com.brinolix.net.payload.DogVisualPayload;
import com.brinolix.net.payload.OpenDogAgeScreenPayload;
import com.brinolix.role.Role;
import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HdCommandTest {
    /**
     * JUnit gives each test a fresh empty directory, which Host uses as the world folder.
     */
    @TempDir Path world;

    @AfterEach
    void stop() {
        Host.MC.stopServer();
    }

    private static String lastChat(ServerPlayer p) {
        // Reads the newest chat line; throws IndexOutOfBoundsException if the player has received
        // no chat yet.
        return p.chat().get(p.chat().size() - 1);
    }

    @Test
    void roleCommandWithItsRefusals() {
        Host.Joined joined = Host.join(world);
        IntegratedServer server = joined.server();
        ServerPlayer alice = joined.alice();
        ServerPlayer bob = joined.bob();
        GameSession session = GameSessions.get();

        // The trailing space asks for completions of the role argument itself; the expected order
        // is human, dog, spectator.
        assertEquals(List.of("human", "dog", "spectator"),
                server.getCommands().getDispatcher().getCompletionSuggestions("hd role ", bob.createCommandSourceStack()));
        // The leading slash is accepted here and omitted in the later calls, so both forms reach
        // the same command.
        assertEquals(1, bob.runCommand("/hd role human"));
        assertEquals("You are now: Human", lastChat(bob));
        assertEquals(Role.HUMAN, session.roleOf(bob.getUUID()));

        assertEquals(0, alice.runCommand("hd role cat"));
        // The refusal echoes the argument upper-cased, so "cat" appears as CAT.
        assertEquals("Unknown role: CAT (use human, dog or spectator)", lastChat(alice));
        assertEquals(0, alice.runCommand("hd role human"));
        assertEquals("The role Human is already taken", lastChat(alice));

        // The console has no player of its own, so "hd role dog" returns 0, writes nothing to the
        // console and leaves Alice without a role.
        assertEquals(0, server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "hd role dog"));
        assertTrue(server.consoleMessages().isEmpty());
        assertEquals(Role.NONE, session.roleOf(alice.getUUID()));
    }

    @Test
    void roleIsLockedWhilePlayingAndAgeIsOnlyForTheDog() {
        // localIsDog true makes Alice, the local player, the dog and Bob the human.
        Host.Game game = Host.playing(world, true);
        GameSession session = game.session();
        assertEquals(0, game.human().runCommand("hd role spectator"));
        assertEquals("Roles cannot be changed while the game is running", lastChat(game.human()));

        assertEquals(0, game.human().runCommand("hd age"));
        assertEquals("Only the dog can do that", lastChat(game.human()));
        // The age screen was already sent during setup, so the count is taken first and the check
        // below expects exactly one more.
        int screens = Host.received(game.dog(), OpenDogAgeScreenPayload.class).size();
        assertEquals(1, game.dog().runCommand("hd age"));
        assertEquals("Choose your dog's age and coat again", lastChat(game.dog()));
        assertFalse(session.data(game.dog()).ageConfirmed);
        assertFalse(session.data(game.dog()).variantConfirmed);
        assertEquals(screens + 1, Host.received(game.dog(), OpenDogAgeScreenPayload.class).size());
    }

    @Test
    void swapNeedsGamemasterAndBothPlayers() {
        Host.Game game = Host.playing(world, false);
        ServerPlayer alice = game.human();
        ServerPlayer bob = game.dog();
        GameSession session = game.session();
        session.data(bob).collarColor = "blue";

        // Bob, the dog, also tries the swap; the result is not checked, only that his role stays
        // DOG, unlike Alice's call below.
        bob.runCommand("hd swap");
        assertEquals(Role.DOG, session.roleOf(bob.getUUID()));

        assertEquals(1, alice.runCommand("hd swap"));
        assertEquals("The human and the dog have swapped", lastChat(alice));
        assertEquals(Role.DOG, session.roleOf(alice.getUUID()));
        assertEquals(Role.HUMAN, session.roleOf(bob.getUUID()));
        // The collar and the pale variant move with the dog role to Alice, and Bob's variant is
        // emptied.
        assertEquals("blue", session.data(alice).collarColor);
        assertEquals("minecraft:pale", session.data(alice).dogVariant);
        assertEquals("", session.data(bob).dogVariant);
        // Max health follows the role: 40 for the dog, 20 for the human.
        assertEquals(40.0f, alice.getMaxHealth());
        assertEquals(20.0f, bob.getMaxHealth());
        for (ServerPlayer p : List.of(alice, bob)) {
            assertTrue(Host.received(p, ClearDogVisualPayload.class).contains(new ClearDogVisualPayload(bob.getUUID().toString())));
            assertTrue(Host.received(p, DogVisualPayload.class).stream().anyMatch(v -> v.uuid().equals(alice.getUUID().toString())));
        }

        // The console may swap too, but not with the dog away.
        game.server().getPlayerList().remove(alice);
        assertEquals(0, game.server().getCommands().performPrefixedCommand(game.server().createCommandSourceStack(), "hd swap"));
        assertEquals("Both the human and the dog must be online to swap",
                game.server().consoleMessages().get(game.server().consoleMessages().size() - 1).getString());
    }
}
