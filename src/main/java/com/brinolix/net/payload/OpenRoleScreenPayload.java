/*
 * Carries no data, so receiving this type is the whole instruction. The client's answer comes back
 * as a SelectRolePayload holding a role name.
 */
package com.brinolix.net.payload;

import com.brinolix.BrinoLixMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server → client: open the role chooser. */
public record OpenRoleScreenPayload() implements CustomPacketPayload {
    public static final Identifier ID = BrinoLixMod.id("open_role_screen");
    public static final Type<OpenRoleScreenPayload> TYPE = new Type<>(ID);
    /**
     * The unit codec sends an empty body; the single prebuilt instance is returned for every
     * packet decoded.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenRoleScreenPayload> CODEC = StreamCodec.unit(new OpenRoleScreenPayload());
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
