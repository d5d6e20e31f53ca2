// Stand-in for Minecraft's ClientPacketListener: the local client's connection; what it sends reaches the server as bytes.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;
    private final List<CustomPacketPayload> sent = new ArrayList<>();

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public void send(CustomPacketPayload payload) {
        sent.add(payload);
        ServerPlayNetworking.receive(serverPlayer, PayloadTypeRegistry.serverboundPlay().encode(payload));
    }

    /** Payloads this client sent, oldest first. */
    public List<CustomPacketPayload> sent() { return sent; }
}
