/*
 * Pushes the current game phase, sent as a name string, and a countdown number from the server to
 * clients.
 */
package com.brinolix.net.payload;

import com.brinolix.BrinoLixMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server → clients: game phase and countdown sync. */
public record GameStatePayload(String phase, int countdown) implements CustomPacketPayload {
    public static final Identifier ID = BrinoLixMod.id("game_state");
    public static final Type<GameStatePayload> TYPE = new Type<>(ID);
    /**
     * The phase is plain text, so sender and receiver must agree on its exact spelling; the
     * countdown uses VAR_INT, which is compact for small non-negative values.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, GameStatePayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, GameStatePayload::phase, ByteBufCodecs.VAR_INT, GameStatePayload::countdown, GameStatePayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
