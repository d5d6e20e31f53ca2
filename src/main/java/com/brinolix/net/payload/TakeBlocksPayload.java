/*
 * Empty client request to take the blocks of a dog near the sender. The server handler leaves the
 * choice of dog, if any, to GameSession.takeBlocksFromNearbyDog.
 */
package com.brinolix.net.payload;

import com.brinolix.BrinoLixMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Client → server: take the nearby dog's blocks. */
public record TakeBlocksPayload() implements CustomPacketPayload {
    public static final Identifier ID = BrinoLixMod.id("take_blocks");
    public static final Type<TakeBlocksPayload> TYPE = new Type<>(ID);
    /**
     * The record has no fields, so the unit codec sends an empty body and every decode yields the
     * same instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TakeBlocksPayload> CODEC = StreamCodec.unit(new TakeBlocksPayload());
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
