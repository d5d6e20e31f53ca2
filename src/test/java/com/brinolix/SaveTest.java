/*
 * Checks that game state survives a server restart. The test sets dog data, saves, adds a save
 * entry with a non-UUID key and one with an unknown role name, then stops and starts the server on
 * the same world. After loading, the session waits in WAITING_DOGS, keeps the dog's data and the
 * shared respawn, and resumes play once both players are back.
 */
package com.brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinolix.role.PlayerData;
import com.brinolix.role.Role;
import com.brinolix.save.ModSaveData;
import com.brinolix.session.GamePhase;
import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveTest {
    @TempDir Path world;

    @AfterEach
    void stop() {
        Host.MC.stopServer();
    }

    @Test
    void aRestartedServerResumesTheStartedGame() {
        Host.Game game = Host.playing(world, true);
        GameSession session = game.session();
        UUID dogId = game.dog().getUUID();
        PlayerData dog = session.data(dogId);
        dog.collarColor = "blue";
        dog.baby = true;
        dog.leftBlock = "minecraft:chest";
        dog.leftItems = new ArrayList<>(List.of(new ItemStack(Items.COAL, 5)));
        session.save();
        GlobalPos respawn = session.getSharedRespawn();
        ModSaveData stored = ModSaveData.load(game.server().overworld());
        // Neither entry names a real player: one key is not a UUID, the other role is not a Role
        // constant.
        stored.players.put("not-a-uuid", new ModSaveData.SavedPlayer("DOG", "", false, "red", false, false, false, 0, "", "", List.of(), List.of()));
        UUID wizard = UUID.randomUUID();
        stored.players.put(wizard.toString(), new ModSaveData.SavedPlayer("WIZARD", "", false, "red", false, false, false, 0, "", "", List.of(), List.of()));
        // Marks the data changed so the server writes it when stopping.
        stored.markChanged();
        Host.MC.stopServer();
        assertTrue(Files.exists(world.resolve("data/human-and-dog/game_data.dat")));

        IntegratedServer server = Host.start(world);
        session = GameSessions.get();
        assertEquals(GamePhase.WAITING_DOGS, session.getPhase());
        // Three entries count under NONE, DOG or HUMAN, the dog, the human and the unknown-role
        // player as NONE, so the entry with a bad key is not among them.
        assertEquals(3, session.roleCount(Role.NONE) + session.roleCount(Role.DOG) + session.roleCount(Role.HUMAN));
        assertEquals(Role.NONE, session.roleOf(wizard));
        dog = session.data(dogId);
        assertEquals(Role.DOG, dog.role);
        assertEquals("minecraft:pale", dog.dogVariant);
        assertEquals("blue", dog.collarColor);
        assertTrue(dog.baby);
        assertEquals("minecraft:chest", dog.leftBlock);
        assertTrue(ItemStack.matches(new ItemStack(Items.COAL, 5), dog.leftItems.get(0)));
        assertEquals(respawn, session.getSharedRespawn());

        ServerPlayer bob = Host.remote(server, "Bob");
        bob.teleportTo(30, 64, 0);
        ServerPlayer alice = Host.MC.joinLocalPlayer("Alice");
        Host.ticks(2);
        assertTrue(session.isHuman(bob.getUUID()));
        assertEquals(GamePhase.PLAYING, session.getPhase());
        // On resume Bob stays where he was and Alice is not placed at his spot, unlike at a first
        // start.
        assertEquals(30, bob.getX());
        assertFalse(alice.getX() == 30);
    }
}
