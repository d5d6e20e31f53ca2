package com.brinolix.client.mixin;

import com.brinolix.client.ClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Hides a dog player's humanoid body, except from its own controller in first person. */
@Mixin(Entity.class)
public abstract class DogInvisibleMixin {
    @Inject(method = "isInvisible", at = @At("HEAD"), cancellable = true)
    private void brinolix$dogBodyHidden(CallbackInfoReturnable<Boolean> callback) {
        // The cast through Object is needed because the mixin class is not an Entity subtype at
        // compile time. Non-dog entities fall through to vanilla.
        if ((Object) this instanceof Player player && ClientState.isDog(player.getUUID())) {
            boolean selfFirstPerson = player == Minecraft.getInstance().player
                    && Minecraft.getInstance().options.getCameraType().isFirstPerson();

            // Setting a return value cancels the original method. Only the controller in first
            // person sees the body; third person hides it too.
            callback.setReturnValue(!selfFirstPerson);
        }
    }

    // Dog players always report as not invisible to any viewer, so info mods keep seeing them.
    @Inject(method = "isInvisibleTo", at = @At("HEAD"), cancellable = true)
    private void brinolix$dogVisibleToInfoMods(Player viewer, CallbackInfoReturnable<Boolean> callback) {
        if ((Object) this instanceof Player player && ClientState.isDog(player.getUUID())) {
            callback.setReturnValue(false);
        }
    }
}
