// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; moves from the client, payloads to it.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    private final List<CustomPacketPayload> received = new ArrayList<>();
    private Consumer<CustomPacketPayload> client;
    private Runnable clientDisconnect;
    private boolean connected = true;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() { return player; }

    /** Payloads this player's client got, decoded, oldest first. */
    public List<CustomPacketPayload> received() { return received; }

    /** The local client, which handles what arrives and learns when the connection closes. */
    public void setClient(Consumer<CustomPacketPayload> client, Runnable clientDisconnect) {
        this.client = client;
        this.clientDisconnect = clientDisconnect;
    }

    /** Bytes from the server for this player's client. */
    public void deliver(byte[] bytes) {
        if (!connected) return;
        CustomPacketPayload payload = PayloadTypeRegistry.clientboundPlay().decode(bytes);
        received.add(payload);
        if (client != null) client.accept(payload);
    }

    /** Sends the player's position back to their client, which puts them there. */
    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.snapTo(x, y, z, yRot, xRot);
    }

    /** A movement packet from the player's client. */
    public void handlePlayerPositionChange(double x, double y, double z, float yRot, float xRot,
                                           boolean onGround, boolean horizontalCollision) {
        player.setPos(x, y, z);
        player.setYRot(yRot);
        player.setXRot(xRot);
        player.setOnGround(onGround);
    }

    public void disconnect() {
        connected = false;
        if (clientDisconnect != null) clientDisconnect.run();
    }
}
