// Stand-in for Fabric API's ServerPlayNetworking: sends payloads to a player and hands their client's payloads to receivers.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /**
     * Fabric API hands the connection a vanilla packet. This stub instead encodes the payload to
     * bytes itself with the clientbound registry and delivers those bytes.
     */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.deliver(PayloadTypeRegistry.clientboundPlay().encode(payload));
    }

    /** Bytes that the player's client sent: decoded and handed to the receiver of their type. */
    @SuppressWarnings("unchecked")
    public static void receive(ServerPlayer player, byte[] bytes) {
        CustomPacketPayload payload = PayloadTypeRegistry.serverboundPlay().decode(bytes);
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
        if (handler == null) return;
        handler.receive(payload, new Context() {
            public ServerPlayer player() { return player; }
            public MinecraftServer server() { return player.getServer(); }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        ServerPlayer player();
        MinecraftServer server();
    }
}
