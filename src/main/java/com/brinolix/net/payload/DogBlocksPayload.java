/*
 * Sends clients the two block ids a dog holds, one for each side, plus a lit flag per side, tied
 * to the dog by a UUID string.
 */
package com.brinolix.net.payload;

import com.brinolix.BrinoLixMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server → clients: the dog's left and right blocks. */
public record DogBlocksPayload(String uuid, String leftId, String rightId, boolean leftLit, boolean rightLit) implements CustomPacketPayload {
    public static final Identifier ID = BrinoLixMod.id("dog_blocks");
    public static final Type<DogBlocksPayload> TYPE = new Type<>(ID);
    /**
     * Three strings then two booleans. leftId and rightId share a codec type, as do leftLit and
     * rightLit, so swapping a pair in this list would still compile but exchange the sides on the
     * receiving end.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DogBlocksPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, DogBlocksPayload::uuid,
            ByteBufCodecs.STRING_UTF8, DogBlocksPayload::leftId,
            ByteBufCodecs.STRING_UTF8, DogBlocksPayload::rightId,
            ByteBufCodecs.BOOL, DogBlocksPayload::leftLit,
            ByteBufCodecs.BOOL, DogBlocksPayload::rightLit,
            DogBlocksPayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
