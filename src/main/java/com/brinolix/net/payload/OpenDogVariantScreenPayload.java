/*
 * Empty clientbound packet whose type alone is the message. Its serverbound counterpart,
 * SelectDogVariantPayload, carries the chosen variant id back as a string.
 */
package com.brinolix.net.payload;

import com.brinolix.BrinoLixMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record OpenDogVariantScreenPayload() implements CustomPacketPayload {
    public static final Identifier ID = BrinoLixMod.id("open_dog_variant_screen");
    public static final Type<OpenDogVariantScreenPayload> TYPE = new Type<>(ID);
    /**
     * The unit codec writes zero bytes and every decode returns this same instance, which is fine
     * because the record holds no state.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenDogVariantScreenPayload> CODEC = StreamCodec.unit(new OpenDogVariantScreenPayload());
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
