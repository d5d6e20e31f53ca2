/*
 * Tells one client whether the human and dog roles are already claimed, and which role, by name,
 * the receiver itself holds.
 */
package com.brinolix.net.payload;

import com.brinolix.BrinoLixMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server → client: which roles are taken + the recipient's own role. */
public record RoleStatePayload(boolean humanTaken, boolean dogTaken, String myRole) implements CustomPacketPayload {
    public static final Identifier ID = BrinoLixMod.id("role_state");
    public static final Type<RoleStatePayload> TYPE = new Type<>(ID);
    /**
     * Both flags use the same BOOL codec, so humanTaken must stay before dogTaken in this list and
     * in the constructor. myRole goes through STRING_UTF8, which cannot encode null, so a player
     * without a role still needs some string here.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RoleStatePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, RoleStatePayload::humanTaken, ByteBufCodecs.BOOL, RoleStatePayload::dogTaken,
            ByteBufCodecs.STRING_UTF8, RoleStatePayload::myRole, RoleStatePayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
