/*
 * Empty clientbound packet whose type alone is the message. Its serverbound counterpart in the
 * same exchange, SelectDogAgePayload, carries a baby flag back.
 */
package com.brinolix.net.payload;

import com.brinolix.BrinoLixMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record OpenDogAgeScreenPayload() implements CustomPacketPayload {
    public static final Identifier ID = BrinoLixMod.id("open_dog_age_screen");
    public static final Type<OpenDogAgeScreenPayload> TYPE = new Type<>(ID);
    /**
     * The unit codec sends an empty body and decodes to this shared instance, so adding a field
     * later means switching to a composite codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenDogAgeScreenPayload> CODEC = StreamCodec.unit(new OpenDogAgeScreenPayload());
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
