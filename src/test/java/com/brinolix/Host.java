package com.brinolix;

import com.brinolix.net.payload.SelectDogAgePayload;
import com.brinolix.net.payload.SelectDogVariantPayload;
import com.brinolix.net.payload.SelectRolePayload;
import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** Starts the stand-in host the way its Main does, and acts as the players. */
public final class Host {
    public static final Minecraft MC = Minecraft.getInstance();

    /** A started game: Alice plays on the local client, Bob connects remotely. */
    public record Game(IntegratedServer server, ServerPlayer human, ServerPlayer dog) {
        public GameSession session() { return GameSessions.get(); }
    }

    /** A started world that Alice joined on the local client and Bob remotely. */
    public record Joined(IntegratedServer server, ServerPlayer alice, ServerPlayer bob) {}

    private Host() {}

    public static Joined join(Path world) {
        IntegratedServer server = start(world);
        ServerPlayer alice = MC.joinLocalPlayer("Alice");
        ServerPlayer bob = remote(server, "Bob");
        ticks(1);
        return new Joined(server, alice, bob);
    }

    /** A remote player joins the world, opened to LAN. */
    public static ServerPlayer remote(IntegratedServer server, String name) {
        server.publishServer();
        return server.getPlayerList().placeNewPlayer(name, false);
    }

    /** What a player's client sends, as bytes, to the server. */
    public static void send(ServerPlayer from, CustomPacketPayload payload) {
        ServerPlayNetworking.receive(from, PayloadTypeRegistry.serverboundPlay().encode(payload));
    }

    /** Alice and Bob join; one picks the human, the other an adult pale dog, and play starts. */
    public static Game playing(Path world, boolean localIsDog) {
        Joined joined = join(world);
        ServerPlayer human = localIsDog ? joined.bob() : joined.alice();
        ServerPlayer dog = localIsDog ? joined.alice() : joined.bob();
        send(human, new SelectRolePayload("HUMAN"));
        send(dog, new SelectRolePayload("DOG"));
        send(dog, new SelectDogAgePayload(false));
        send(dog, new SelectDogVariantPayload("minecraft:pale"));
        ticks(2);
        return new Game(joined.server(), human, dog);
    }

    public static IntegratedServer start(Path world) {
        return MC.startIntegratedServer(world);
    }

    public static void ticks(int n) {
        for (int i = 0; i < n; i++) MC.runTick();
    }

    public static List<String> buttons() {
        return MC.gui.screen().children().stream().map(b -> b.getMessage().getString()).toList();
    }

    public static Button button(String label) {
        return MC.gui.screen().children().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    public static <T extends CustomPacketPayload> List<T> received(ServerPlayer player, Class<T> type) {
        return player.connection.received().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
