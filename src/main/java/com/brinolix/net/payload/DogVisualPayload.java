/*
 * Syncs how a dog should look on clients: variant id, collar color, sitting pose, armor and baby
 * size, keyed by a UUID string.
 */
package com.brinolix.net.payload;

import com.brinolix.BrinoLixMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server → clients: a dog's visual state (variant / collar / pose / armor / baby). Identified by UUID. */
public record DogVisualPayload(String uuid, String variantId, int collarColor, boolean sitting, boolean hasArmor, boolean baby) implements CustomPacketPayload {
    public static final Identifier ID = BrinoLixMod.id("dog_visual");
    public static final Type<DogVisualPayload> TYPE = new Type<>(ID);
    /**
     * collarColor uses VAR_INT, which spends fewer bytes on small non-negative values than a fixed
     * four-byte int. The three trailing booleans share a codec, so their order here must match the
     * constructor order or they are swapped on decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DogVisualPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, DogVisualPayload::uuid,
            ByteBufCodecs.STRING_UTF8, DogVisualPayload::variantId,
            ByteBufCodecs.VAR_INT, DogVisualPayload::collarColor,
            ByteBufCodecs.BOOL, DogVisualPayload::sitting,
            ByteBufCodecs.BOOL, DogVisualPayload::hasArmor,
            ByteBufCodecs.BOOL, DogVisualPayload::baby,
            DogVisualPayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
