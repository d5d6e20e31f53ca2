/*
 * Carries a disc sound id to clients, together with the dog's UUID and the world position where
 * the sound should play.
 */
package com.brinolix.net.payload;

import com.brinolix.BrinoLixMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server → clients: a disc sound for the dog at this position. */
public record DiscPayload(String uuid, String soundId, double x, double y, double z) implements CustomPacketPayload {
    public static final Identifier ID = BrinoLixMod.id("dog_disc");
    public static final Type<DiscPayload> TYPE = new Type<>(ID);
    /**
     * Fields go out in this order: uuid, soundId, then x, y and z as full doubles. The three
     * coordinates share a codec, so reordering them here without reordering the constructor would
     * compile but swap axes on decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DiscPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, DiscPayload::uuid, ByteBufCodecs.STRING_UTF8, DiscPayload::soundId,
            ByteBufCodecs.DOUBLE, DiscPayload::x, ByteBufCodecs.DOUBLE, DiscPayload::y, ByteBufCodecs.DOUBLE, DiscPayload::z,
            DiscPayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
