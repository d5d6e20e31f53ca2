package com.brinolix.client.mixin;

import com.brinolix.client.ClientState;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lowers the eye height of players who are the dog, so the view is from wolf eyes.
 */
@Mixin(Entity.class)
public abstract class DogEyeHeightMixin {

    /** Wolf standing eye height. */
    private static final float WOLF_EYE_HEIGHT = 0.68f;
    /** Wolf crouching eye height. */
    private static final float WOLF_EYE_HEIGHT_CROUCHING = 0.50f;

    /**
     * Setting a return value at HEAD skips the vanilla calculation, so only dog players get the
     * wolf height.
     */
    @Inject(method = "getEyeHeight()F", at = @At("HEAD"), cancellable = true)
    private void brinolix$useWolfEyeHeight(CallbackInfoReturnable<Float> cir) {
        // This applies to every Entity, so non-players return early and keep their vanilla eye
        // height.
        if (!((Object) this instanceof Player player)) return;
        if (!ClientState.isDog(player.getUUID())) return;

        // Crouching is read on each call, so the view drops as soon as sneaking starts.
        cir.setReturnValue(player.isCrouching() ? WOLF_EYE_HEIGHT_CROUCHING : WOLF_EYE_HEIGHT);
    }
}
