/*
 * Sends the server a single flag picked on the client, true for a baby dog. The receiver passes it
 * unchanged to GameSession.selectDogAge.
 */
package com.brinolix.net.payload;

import com.brinolix.BrinoLixMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SelectDogAgePayload(boolean baby) implements CustomPacketPayload {
    public static final Identifier ID = BrinoLixMod.id("select_dog_age");
    public static final Type<SelectDogAgePayload> TYPE = new Type<>(ID);
    /**
     * One BOOL field, so the packet body is a single byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectDogAgePayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, SelectDogAgePayload::baby, SelectDogAgePayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
