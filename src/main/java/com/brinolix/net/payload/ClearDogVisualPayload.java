/*
 * Tells a client to drop the dog visual it keeps for one dog, identified by a UUID sent as text.
 */
package com.brinolix.net.payload;

import com.brinolix.BrinoLixMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server → client: forget a stored dog visual. */
public record ClearDogVisualPayload(String uuid) implements CustomPacketPayload {
    public static final Identifier ID = BrinoLixMod.id("clear_dog_visual");
    public static final Type<ClearDogVisualPayload> TYPE = new Type<>(ID);
    /**
     * The UUID travels as a UTF-8 string rather than through a UUID codec, so it must use the same
     * text form as the uuid in DogVisualPayload to match a stored entry.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClearDogVisualPayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, ClearDogVisualPayload::uuid, ClearDogVisualPayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
