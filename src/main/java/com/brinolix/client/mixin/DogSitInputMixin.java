/*
 * Short-circuits ClientInput.getMoveVector at its start so it returns a zero vector while the
 * local player is a sitting dog. In any other state the vanilla vector comes back.
 */
package com.brinolix.client.mixin;

import com.brinolix.client.ClientState;

import net.minecraft.client.player.ClientInput;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 趴下时锁住方向输入，实现"站在原地不移动"。
 */
@Mixin(ClientInput.class)
public abstract class DogSitInputMixin {

    @Inject(method = "getMoveVector", at = @At("HEAD"), cancellable = true)
    private void brinolix$noMoveWhileSitting(CallbackInfoReturnable<Vec2> cir) {
        // Both flags must hold, so a sitting flag alone does not lock input.
        if (ClientState.localPlayerIsDog() && ClientState.isLocalDogSitting()) {
            cir.setReturnValue(Vec2.ZERO);
        }
    }
}
