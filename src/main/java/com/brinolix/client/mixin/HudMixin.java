/*
 * Cancels two Hud steps at their start, the item hotbar and the food bar, whenever the local
 * player is a dog. Both run unchanged otherwise.
 */
package com.brinolix.client.mixin;

import com.brinolix.client.ClientState;

import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 狗玩家的 HUD 清理：
 * - 隐藏原生快捷栏
 * - 隐藏饥饿条
 */
@Mixin(Hud.class)
public class HudMixin {

    @Inject(method = "extractItemHotbar", at = @At("HEAD"), cancellable = true)
    private void brinolix$hideHotbar(CallbackInfo ci) {
        // Cancelling at HEAD skips the whole hotbar step for that call.
        if (ClientState.localPlayerIsDog()) ci.cancel();
    }

    @Inject(method = "extractFood", at = @At("HEAD"), cancellable = true)
    private void brinolix$hideFood(CallbackInfo ci) {
        if (ClientState.localPlayerIsDog()) ci.cancel();
    }
}
