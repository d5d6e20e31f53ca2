/*
 * Checks how the client shows and controls the pair. A remote dog appears as a DummyWolf plus a
 * block display mirroring the session's dog data, and a local dog gets its own camera, HUD,
 * eye-height, hunger and movement rules. A local human's moves are held within 15 blocks of the
 * dog, and the integrated server stops ticking while the session waits. State flows from the
 * server's PlayerData through payloads into ClientState, which the client entities and render
 * state then follow.
 */
package com.brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinolix.client.ClientState;
import com.brinolix.client.render.DummyWolf;
import com.brinolix.net.payload.ClearDogVisualPayload;
import com.brinolix.net.payload.DiscPayload;
import com.brinolix.net.payload.DogBlocksPayload;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.CameraType;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientVisualTest {
    @TempDir Path world;

    @AfterEach
    void stop() {
        Host.MC.stopServer();
    }

    /**
     * Client-side entities of one type, taken from the client level rather than from the server.
     */
    private static <T> List<T> clientEntities(Class<T> type) {
        return Host.MC.level.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * Finds the client copy of a server player by UUID, and throws if the client does not know
     * that player.
     */
    private static AbstractClientPlayer clientPlayer(ServerPlayer p) {
        return Host.MC.level.players().stream().filter(c -> c.getUUID().equals(p.getUUID())).findFirst().orElseThrow();
    }

    @Test
    void aWolfFollowsTheRemoteDogWithItsLookAndBlocks() {
        // With false the local player is the human, so Bob is a remote dog.
        Host.Game game = Host.playing(world, false);
        ServerPlayer dog = game.dog();
        game.session().data(dog).collarColor = "blue";
        dog.teleportTo(3, 64, 2);
        dog.setYRot(90);
        dog.setHealth(30);
        // Using a furnace on the dog and then an empty hand leaves it carrying a furnace and, as
        // the assertions below show, sitting.
        game.human().setItemInHand(InteractionHand.MAIN_HAND, new net.minecraft.world.item.ItemStack(Blocks.FURNACE.asItem()));
        game.human().interactOn(dog, InteractionHand.MAIN_HAND);
        game.human().setItemInHand(InteractionHand.MAIN_HAND, net.minecraft.world.item.ItemStack.EMPTY);
        game.human().interactOn(dog, InteractionHand.MAIN_HAND);
        // Two ticks let the server broadcast and the client build the wolf and the block display.
        Host.ticks(2);

        // The wolf copies the dog's UUID, position, yaw, coat, collar, sitting state and name, and
        // is leashed to the local player. It reports 8 health while the dog has 30.
        DummyWolf wolf = clientEntities(DummyWolf.class).get(0);
        assertEquals(dog.getUUID(), wolf.getDogUUID());
        assertEquals(new Vec3(3, 64, 2).toString(), wolf.position().toString());
        assertEquals(90, wolf.getYRot());
        assertEquals("minecraft:pale", ((Holder.Reference<?>) wolf.getVariant()).key().identifier().toString());
        assertTrue(wolf.getItemBySlot(EquipmentSlot.BODY).isEmpty());
        assertEquals(DyeColor.BLUE, wolf.getCollarColor());
        assertTrue(wolf.isOrderedToSit());
        assertEquals("Bob", wolf.getCustomName().getString());
        assertEquals(Host.MC.player, wolf.getLeashHolder());
        assertEquals(8.0f, wolf.getHealth());
        Display.BlockDisplay display = clientEntities(Display.BlockDisplay.class).get(0);
        assertTrue(display.getBlockState().is(Blocks.FURNACE));
        assertFalse(display.getBlockState().getValue(AbstractFurnaceBlock.LIT));
        // The fourth payload field lights the furnace on the display, which sits 0.36 below the
        // dog's z.
        ClientPlayNetworking.receive(new DogBlocksPayload(dog.getUUID().toString(), "minecraft:furnace", "", true, false));
        Host.MC.tick();
        assertTrue(display.getBlockState().getValue(AbstractFurnaceBlock.LIT));
        assertEquals(2 - 0.36, display.getZ(), 1e-6);

        // With a jukebox in the second slot, a new disc replaces the one already playing, so only
        // cat is heard; removing the jukebox stops it.
        ClientPlayNetworking.receive(new DogBlocksPayload(dog.getUUID().toString(), "minecraft:furnace", "minecraft:jukebox", false, false));
        ClientPlayNetworking.receive(new DiscPayload(dog.getUUID().toString(), "minecraft:music_disc.13", 3, 64, 2));
        Host.MC.tick();
        ClientPlayNetworking.receive(new DiscPayload(dog.getUUID().toString(), "minecraft:music_disc.cat", 3, 64, 2));
        Host.MC.tick();
        assertEquals(List.of(new SimpleSoundInstance(Items.MUSIC_DISC_CAT.getDefault(net.minecraft.core.component.DataComponents.JUKEBOX_PLAYABLE)
                .song().value().soundEvent().value().location(), net.minecraft.sounds.SoundSource.RECORDS, 3, 64, 2)), Host.MC.getSoundManager().playing());
        ClientPlayNetworking.receive(new DogBlocksPayload(dog.getUUID().toString(), "minecraft:furnace", "", false, false));
        Host.MC.tick();
        assertTrue(Host.MC.getSoundManager().playing().isEmpty());

        // While the wolf stands in, the dog's name tag is hidden and the dog player is invisible,
        // yet still visible to the local player; the human keeps its hotbar.
        Host.MC.extractFrame();
        assertFalse(Host.MC.lastFrame.parts.contains("name_tag:Bob"));
        assertTrue(clientPlayer(dog).isInvisible());
        assertFalse(clientPlayer(dog).isInvisibleTo(Host.MC.player));
        assertTrue(Host.MC.lastFrame.parts.contains("hotbar"));

        // Clearing the visual removes the wolf. Rebroadcasting after changing armor and age
        // rebuilds it with both, and clearing again brings the name tag back.
        ClientPlayNetworking.receive(new ClearDogVisualPayload(dog.getUUID().toString()));
        Host.ticks(1);
        assertTrue(clientEntities(DummyWolf.class).isEmpty());
        game.session().data(dog).wolfArmor = new net.minecraft.world.item.ItemStack(Items.WOLF_ARMOR);
        game.session().data(dog).baby = true;
        game.session().broadcastDogVisual(dog);
        Host.ticks(1);
        wolf = clientEntities(DummyWolf.class).get(0);
        assertTrue(wolf.getItemBySlot(EquipmentSlot.BODY).is(Items.WOLF_ARMOR));
        assertTrue(wolf.isBaby());
        ClientPlayNetworking.receive(new ClearDogVisualPayload(dog.getUUID().toString()));
        Host.MC.tick();
        Host.MC.extractFrame();
        assertTrue(Host.MC.lastFrame.parts.contains("name_tag:Bob"));
        // Removing the local human from the server wipes the client mirror: the dog has no blocks
        // and the role is back to NONE.
        game.server().getPlayerList().remove(game.human());
        assertNull(ClientState.getBlocks(dog.getUUID()));
        assertEquals("NONE", ClientState.myRole);
    }

    @Test
    void beingTheLocalDog() {
        // With true the local player is the dog. The camera starts in third person, the inventory
        // is closed on the next tick, and first person stays once chosen.
        Host.Game game = Host.playing(world, true);
        AbstractClientPlayer me = Host.MC.player;
        assertEquals(CameraType.THIRD_PERSON_BACK, Host.MC.options.getCameraType());
        Host.MC.gui.setScreen(new InventoryScreen(me));
        Host.MC.options.setCameraType(CameraType.FIRST_PERSON);
        Host.ticks(1);
        assertNull(Host.MC.gui.screen());
        assertEquals(CameraType.FIRST_PERSON, Host.MC.options.getCameraType());

        // In first person the local dog's avatar is not hidden, and the HUD shows no hotbar or
        // food bar.
        assertFalse(me.isInvisible());
        assertFalse(Host.MC.playerRenderState.avatarRenderState.isInvisible);
        assertFalse(Host.MC.lastFrame.parts.contains("hotbar") || Host.MC.lastFrame.parts.contains("food"));
        // Where both eye-height mixins apply, the common one answers: crouching does not lower it.
        me.setShiftKeyDown(true);
        assertEquals(0.68f, me.getEyeHeight(), 1e-6);
        me.setShiftKeyDown(false);
        // The client one answers for a player only the client mirror holds as a dog.
        AbstractClientPlayer human = clientPlayer(game.human());
        // A dog record held only on the client gives the remote human an eye height of 0.68
        // standing and 0.50 crouching, unlike the local dog, whose height does not drop.
        ClientState.putDog(human.getUUID(), new ClientState.DogVisual("minecraft:pale", 14, false, false, false));
        assertEquals(0.68f, human.getEyeHeight(), 1e-6);
        human.setShiftKeyDown(true);
        assertEquals(0.50f, human.getEyeHeight(), 1e-6);
        ClientState.removeDog(human.getUUID());
        // With empty food the dog still passes the food check for exhausting moves, while the
        // human fails it.
        me.getFoodData().setFoodLevel(0);
        assertTrue(me.hasEnoughFoodToDoExhaustiveManoeuvres());
        clientPlayer(game.human()).getFoodData().setFoodLevel(0);
        assertFalse(clientPlayer(game.human()).hasEnoughFoodToDoExhaustiveManoeuvres());
        // Switching back to third person hides the local player's avatar.
        Host.MC.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        Host.MC.extractFrame();
        assertTrue(Host.MC.playerRenderState.avatarRenderState.isInvisible);

        // A sitting dog's movement input is zeroed on the next tick.
        game.session().data(game.dog()).sitting = true;
        game.session().broadcastDogVisual(game.dog());
        me.input.setMoveVector(new Vec2(1, 0));
        Host.ticks(1);
        assertEquals(Vec2.ZERO, me.input.getMoveVector());
    }

    @Test
    void theLocalHumansMovesStayWithinTheBond() {
        Host.Game game = Host.playing(world, false);
        // The dog is at the origin and the human 14 blocks out, so a half-block step on the client
        // still reaches the server at 14.5.
        game.dog().teleportTo(0, 64, 0);
        game.human().teleportTo(14, 64, 0);
        Host.ticks(1);
        AbstractClientPlayer me = Host.MC.player;
        me.input.setMoveVector(new Vec2(0.5f, 0));
        Host.ticks(1);
        assertEquals(14.5, game.human().getX(), 1e-9);
        // From 20 blocks out, a move is cut to land on the 15-block circle around the dog, keeping
        // its sideways part so z stays positive. Well inside the circle a move passes unchanged,
        // from 5 to 6.
        me.setPos(20, 64, 0);
        me.move(MoverType.SELF, new Vec3(1, 0, 0.5));
        assertEquals(15.0, Math.hypot(me.getX(), me.getZ()), 1e-6);
        assertTrue(me.getZ() > 0);
        me.setPos(5, 64, 0);
        me.move(MoverType.SELF, new Vec3(1, 0, 0));
        assertEquals(6, me.getX());
    }

    @Test
    void theIntegratedServerHoldsInWaitingPhasesButTheSessionStillStarts() {
        // Both players pick roles and the dog picks an age, but the coat is not confirmed, so the
        // session keeps waiting and the server's tick count does not move over three client ticks.
        Host.Joined joined = Host.join(world);
        net.minecraft.client.server.IntegratedServer server = joined.server();
        ServerPlayer alice = joined.alice();
        ServerPlayer bob = joined.bob();
        Host.send(alice, new com.brinolix.net.payload.SelectRolePayload("HUMAN"));
        Host.send(bob, new com.brinolix.net.payload.SelectRolePayload("DOG"));
        Host.send(bob, new com.brinolix.net.payload.SelectDogAgePayload(false));
        Host.ticks(1);
        Host.MC.gui.setScreen(null);
        com.brinolix.session.GameSession session = com.brinolix.session.GameSessions.get();
        int ticks = server.getTickCount();
        Host.ticks(3);
        assertEquals(ticks, server.getTickCount());
        // Confirming the coat directly in the session data lets the next tick both start play and
        // advance the server by exactly one tick.
        session.data(bob).variantConfirmed = true;
        Host.ticks(1);
        assertEquals(com.brinolix.session.GamePhase.PLAYING, session.getPhase());
        assertEquals(ticks + 1, server.getTickCount());
    }
}
