/*
 * Sends the chosen role to the server by name. The server resolves it with Role.byName on the
 * server thread before calling GameSession.selectRole.
 */
package com.brinolix.net.payload;

import com.brinolix.BrinoLixMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Client → server: the player picked a role, by name. */
public record SelectRolePayload(String role) implements CustomPacketPayload {
    public static final Identifier ID = BrinoLixMod.id("select_role");
    public static final Type<SelectRolePayload> TYPE = new Type<>(ID);
    /**
     * Sending the name rather than an ordinal keeps the wire format independent of the order in
     * which Role's constants are declared.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectRolePayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SelectRolePayload::role, SelectRolePayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
