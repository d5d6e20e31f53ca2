/*
 * Follows players through role choice and into play: picking human, dog and spectator, the dog's
 * age and coat screens, the start of the game at the human, and pausing when a partner leaves.
 * Choices arrive as client payloads sent through Host.send or as a button press on the local
 * screen, and Host.ticks lets the server handle them before the session's phase, roles and sent
 * payloads are checked.
 */
package com.brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinolix.net.payload.GameStatePayload;
import com.brinolix.net.payload.OpenDogAgeScreenPayload;
import com.brinolix.net.payload.OpenDogVariantScreenPayload;
import com.brinolix.net.payload.RoleStatePayload;
import com.brinolix.net.payload.SelectDogAgePayload;
import com.brinolix.net.payload.SelectDogVariantPayload;
import com.brinolix.net.payload.SelectRolePayload;
import com.brinolix.role.Role;
import com.brinolix.save.ModSaveData;
import com.brinolix.session.GamePhase;
import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RoleFlowTest {
    @TempDir Path world;

    @AfterEach
    void stop() {
        Host.MC.stopServer();
    }

    private static <T> T last(List<T> list) {
        // Last element of a list; throws if the list is empty.
        return list.get(list.size() - 1);
    }

    @Test
    void choosingHumanDogAndSpectator() {
        Host.Joined joined = Host.join(world);
        IntegratedServer server = joined.server();
        ServerPlayer alice = joined.alice();
        ServerPlayer bob = joined.bob();
        // Carol is a third player, used to test refusals once both roles are held.
        ServerPlayer carol = Host.remote(server, "Carol");
        Host.ticks(1);
        GameSession session = GameSessions.get();

        Host.send(bob, new SelectRolePayload("HUMAN"));
        Host.ticks(1);
        assertEquals(GamePhase.WAITING_DOGS, session.getPhase());
        // A human with no dog yet moves the session to WAITING_DOGS, and Bob is sent that phase
        // with 0 as its second value.
        assertTrue(Host.received(bob, GameStatePayload.class).contains(new GameStatePayload("WAITING_DOGS", 0)));

        // Pressing the button on Alice's local role screen acts as her choosing the dog.
        Host.button("Play the Dog").onPress();
        Host.ticks(1);
        assertEquals(Role.DOG, session.roleOf(alice.getUUID()));
        // Becoming the dog sets 40 max health and a 0.6 by 0.85 body.
        assertEquals(40.0f, alice.getMaxHealth());
        assertEquals(0.6f, alice.getBbWidth(), 1e-4);
        assertEquals(0.85f, alice.getBbHeight(), 1e-4);
        assertFalse(Host.received(alice, OpenDogAgeScreenPayload.class).isEmpty());

        // Carol asks for a taken role: refused, and her role state shows both slots taken.
        Host.send(carol, new SelectRolePayload("HUMAN"));
        Host.ticks(1);
        assertEquals(Role.NONE, session.roleOf(carol.getUUID()));
        assertEquals(bob, session.human());
        // Carol's latest role state has both flags true and her own role as NONE.
        assertEquals(new RoleStatePayload(true, true, "NONE"), last(Host.received(carol, RoleStatePayload.class)));

        Host.send(carol, new SelectRolePayload("SPECTATOR"));
        Host.ticks(1);
        assertEquals(GameType.SPECTATOR, carol.gameMode());
        assertTrue(carol.chat().contains("You are watching as a spectator"));

        // With both roles held, a newcomer is made a spectator on joining.
        ServerPlayer dave = Host.remote(server, "Dave");
        Host.ticks(1);
        assertEquals(Role.SPECTATOR, session.roleOf(dave.getUUID()));
        assertEquals(GameType.SPECTATOR, dave.gameMode());
    }

    @Test
    void dogAgeThenVariantStartsTheGameAtTheHuman() {
        Host.Joined joined = Host.join(world);
        IntegratedServer server = joined.server();
        ServerPlayer alice = joined.alice();
        ServerPlayer bob = joined.bob();
        GameSession session = GameSessions.get();
        // Where the human stands decides the start: (10.5, 70, -3.5) is floored to block (10, 70,
        // -4) for the shared respawn.
        bob.teleportTo(10.5, 70, -3.5);
        Host.send(bob, new SelectRolePayload("HUMAN"));
        Host.send(alice, new SelectRolePayload("DOG"));

        // The human's age choice is ignored; Bob's baby flag stays false.
        Host.send(bob, new SelectDogAgePayload(true));
        assertFalse(session.data(bob).baby);
        Host.ticks(1);
        // Alice sends baby, then adult; only the first is applied, so baby stays true and a single
        // coat screen opens.
        Host.send(alice, new SelectDogAgePayload(true));
        Host.send(alice, new SelectDogAgePayload(false));
        Host.ticks(1);
        assertTrue(session.data(alice).baby);
        // A baby dog's body is half the adult 0.6 by 0.85.
        assertEquals(0.3f, alice.getBbWidth(), 1e-4);
        assertEquals(0.425f, alice.getBbHeight(), 1e-4);
        assertEquals(1, Host.received(alice, OpenDogVariantScreenPayload.class).size());

        Host.send(alice, new SelectDogVariantPayload("minecraft:pale"));
        Host.ticks(1);
        assertEquals(GamePhase.PLAYING, session.getPhase());
        assertEquals(bob.position().toString(), alice.position().toString());
        assertEquals(new BlockPos(10, 70, -4), session.getSharedRespawn().pos());
        for (ServerPlayer p : List.of(alice, bob)) assertTrue(p.chat().contains("The human and the dog set off together!"));
        // The started flag is stored in the world's save data once play begins.
        assertTrue(ModSaveData.load(server.overworld()).started);
    }

    @Test
    void leavingWhilePlayingPausesUntilThePartnerReturns() {
        // Here Alice is the dog and Bob the human.
        Host.Game game = Host.playing(world, true);
        GameSession session = game.session();
        assertEquals(GamePhase.PLAYING, session.getPhase());

        game.server().getPlayerList().remove(game.human());
        Host.ticks(1);
        assertEquals(GamePhase.WAITING_PARTNER, session.getPhase());
        assertEquals(new GameStatePayload("WAITING_PARTNER", 0), last(Host.received(game.dog(), GameStatePayload.class)));

        // A player named Bob joining again returns the session to PLAYING.
        Host.remote(game.server(), "Bob");
        Host.ticks(1);
        assertEquals(GamePhase.PLAYING, session.getPhase());
    }
}
