/*
 * Drives the client side of the start-up flow against an integrated server. It checks which flow
 * screen opens or closes for each phase and role payload, what each screen's buttons send, and
 * which hotkeys send bark or take-blocks requests. Payloads reach the client handlers through
 * receive, and sent() reads what the client connection has sent out. Every test starts its own
 * world in a temporary folder and stops the server afterwards.
 */
package com.brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinolix.client.ClientState;
import com.brinolix.client.screen.CountdownScreen;
import com.brinolix.client.screen.DogAgeSelectScreen;
import com.brinolix.client.screen.DogVariantSelectScreen;
import com.brinolix.client.screen.RoleSelectScreen;
import com.brinolix.client.screen.WaitingScreen;
import com.brinolix.net.payload.BarkPayload;
import com.brinolix.net.payload.GameStatePayload;
import com.brinolix.net.payload.RoleStatePayload;
import com.brinolix.net.payload.SelectDogAgePayload;
import com.brinolix.net.payload.SelectDogVariantPayload;
import com.brinolix.net.payload.SelectRolePayload;
import com.brinolix.net.payload.TakeBlocksPayload;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientFlowTest {
    /**
     * A fresh world folder for each test, which JUnit deletes afterwards.
     */
    @TempDir Path world;

    @AfterEach
    void stop() {
        // Stops the integrated server so that the next test's join or playing setup starts clean.
        Host.MC.stopServer();
    }

    private static List<CustomPacketPayload> sent() {
        return Host.MC.getConnection().sent();
    }

    /**
     * Ticking right after delivery lets any screen change the handler asks for take effect before
     * the caller asserts.
     */
    private static void receive(CustomPacketPayload payload) {
        ClientPlayNetworking.receive(payload);
        Host.MC.tick();
    }

    @Test
    void theDogChoosesItsRoleAgeAndCoatThroughTheScreens() {
        ServerPlayer bob = Host.join(world).bob();
        // Bob takes HUMAN on the server first, so on the local client the human button is drawn
        // inactive and pressing it sends nothing.
        Host.send(bob, new SelectRolePayload("HUMAN"));
        Host.ticks(1);
        Host.MC.extractFrame();
        assertFalse(Host.button("Play the Human").active);
        Host.button("Play the Human").onPress();
        assertTrue(sent().isEmpty());

        // Choosing the dog sends the request and shows WaitingScreen at once; the age screen
        // replaces it only after the next tick.
        Host.button("Play the Dog").onPress();
        assertEquals(new SelectRolePayload("DOG"), sent().get(0));
        assertInstanceOf(WaitingScreen.class, Host.MC.gui.screen());
        Host.ticks(1);
        assertInstanceOf(DogAgeSelectScreen.class, Host.MC.gui.screen());
        // Each choice sends one payload, and the next screen appears after one tick. Puppy is sent
        // as true; the coat buttons are listed alphabetically, and once a coat is chosen no screen
        // remains and the phase is PLAYING.
        Host.button("Puppy").onPress();
        assertEquals(new SelectDogAgePayload(true), sent().get(1));
        Host.ticks(1);
        assertInstanceOf(DogVariantSelectScreen.class, Host.MC.gui.screen());
        assertEquals(List.of("Ashen", "Black", "Chestnut", "Pale", "Rusty", "Snowy", "Spotted", "Striped", "Woods"), Host.buttons());
        Host.button("Woods").onPress();
        assertEquals(new SelectDogVariantPayload("minecraft:woods"), sent().get(2));
        Host.ticks(1);
        assertNull(Host.MC.gui.screen());
        assertEquals("PLAYING", ClientState.phase);
    }

    @Test
    void phaseChangesOpenAndCloseTheFlowScreens() {
        Host.join(world);
        assertInstanceOf(RoleSelectScreen.class, Host.MC.gui.screen());
        // The role screen stays while the local player has no role. Closing it sticks under
        // WAITING_DOGS but is undone on the next tick under WAITING_HUMAN.
        receive(new GameStatePayload("WAITING_DOGS", 0));
        assertInstanceOf(RoleSelectScreen.class, Host.MC.gui.screen());
        Host.MC.gui.setScreen(null);
        Host.MC.tick();
        assertNull(Host.MC.gui.screen());
        receive(new GameStatePayload("WAITING_HUMAN", 0));
        Host.MC.gui.setScreen(null);
        Host.MC.tick();
        assertInstanceOf(RoleSelectScreen.class, Host.MC.gui.screen());

        // Once the local role is HUMAN, a waiting phase swaps even an open inventory for
        // WaitingScreen, whose frame shows the dogs message.
        receive(new RoleStatePayload(false, false, "HUMAN"));
        Host.MC.gui.setScreen(new InventoryScreen(Host.MC.player));
        receive(new GameStatePayload("WAITING_DOGS", 0));
        assertInstanceOf(WaitingScreen.class, Host.MC.gui.screen());
        Host.MC.extractFrame();
        assertTrue(Host.MC.lastFrameTexts().contains("Waiting for the dog to get ready"));
        // A flow screen that is already open is not replaced by a later waiting phase, but once it
        // is closed the next tick reopens WaitingScreen; Esc (256) is not handled there.
        Host.MC.gui.setScreen(new DogAgeSelectScreen());
        receive(new GameStatePayload("WAITING_PARTNER", 0));
        assertInstanceOf(DogAgeSelectScreen.class, Host.MC.gui.screen());
        Host.MC.gui.setScreen(null);
        Host.MC.tick();
        assertInstanceOf(WaitingScreen.class, Host.MC.gui.screen());
        assertFalse(Host.MC.gui.screen().keyPressed(256));

        // The countdown screen shows the seconds value from the payload. PLAYING closes it, but
        // leaves an unrelated screen such as the inventory open.
        receive(new GameStatePayload("COUNTDOWN", 2));
        assertInstanceOf(CountdownScreen.class, Host.MC.gui.screen());
        Host.MC.extractFrame();
        assertTrue(Host.MC.lastFrameTexts().contains("2"));
        receive(new GameStatePayload("PLAYING", 0));
        assertNull(Host.MC.gui.screen());
        Host.MC.gui.setScreen(new InventoryScreen(Host.MC.player));
        receive(new GameStatePayload("PLAYING", 0));
        assertInstanceOf(InventoryScreen.class, Host.MC.gui.screen());

        // Becoming a spectator closes WaitingScreen, and after that waiting phases open nothing
        // for this player.
        Host.MC.gui.setScreen(new WaitingScreen());
        receive(new RoleStatePayload(true, true, "SPECTATOR"));
        assertNull(Host.MC.gui.screen());
        receive(new GameStatePayload("WAITING_PARTNER", 0));
        assertNull(Host.MC.gui.screen());
    }

    @Test
    void barkAndTakeBlockKeysSendOnlyForTheirRole() {
        // The local player is the dog here. Key 71 sends nothing for a dog, while key 66 sends a
        // bark, which the server plays as the wolf ambient sound.
        Host.Game game = Host.playing(world, true);
        int before = sent().size();
        KeyMapping.click(71);
        Host.ticks(1);
        assertEquals(before, sent().size());
        KeyMapping.click(66);
        Host.ticks(2);
        assertEquals(new BarkPayload(), sent().get(sent().size() - 1));
        assertTrue(game.dog().level().sounds.stream().anyMatch(s -> s.sound().location().getPath().equals("entity.wolf.ambient")));

        // Forcing the local role to HUMAN makes key 71 send a take-blocks request; after the local
        // player is also dropped from the client's dog records, key 66 sends nothing.
        ClientState.myRole = "HUMAN";
        KeyMapping.click(71);
        Host.MC.tick();
        assertEquals(new TakeBlocksPayload(), sent().get(sent().size() - 1));
        ClientState.removeDog(Host.MC.player.getUUID());
        int now = sent().size();
        KeyMapping.click(66);
        Host.MC.tick();
        assertEquals(now, sent().size());
    }
}
