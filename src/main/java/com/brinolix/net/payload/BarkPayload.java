/*
 * Signals from a dog player's client that it wants to bark. It carries no data, and the
 * server-side receiver decides whether the sender may bark.
 */
package com.brinolix.net.payload;

import com.brinolix.BrinoLixMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Dog → server: bark out loud. */
public record BarkPayload() implements CustomPacketPayload {
    public static final Identifier ID = BrinoLixMod.id("bark");
    public static final Type<BarkPayload> TYPE = new Type<>(ID);
    /**
     * StreamCodec.unit writes nothing and decodes to this one shared instance, which works because
     * the record has no fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BarkPayload> CODEC =
            StreamCodec.unit(new BarkPayload());
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
