/*
 * Carries a variant id string from client to server. The receiver hands it unchanged to
 * GameSession.selectVariant, which gets whatever text the client sent.
 */
package com.brinolix.net.payload;

import com.brinolix.BrinoLixMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SelectDogVariantPayload(String variantId) implements CustomPacketPayload {
    public static final Identifier ID = BrinoLixMod.id("select_dog_variant");
    public static final Type<SelectDogVariantPayload> TYPE = new Type<>(ID);
    /**
     * STRING_UTF8 enforces its built-in maximum length on decode, so an over-long string fails
     * before any handler runs.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectDogVariantPayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SelectDogVariantPayload::variantId, SelectDogVariantPayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
