/*
 * Forces shouldShowName to return false, before its own checks run, for any player whose UUID
 * ClientState marks as a dog, local or remote. Every other entity keeps the vanilla result.
 */
package com.brinolix.client.mixin;

import com.brinolix.client.ClientState;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 隐藏玩家体型名牌：
 * - 狼模型本身已带名字，体型不再显示名牌（否则会出现两个）
 */
@Mixin(LivingEntityRenderer.class)
public abstract class DogNameTagMixin {

    @Inject(method = "shouldShowName", at = @At("HEAD"), cancellable = true)
    private void brinolix$hideDogBodyNameTag(LivingEntity entity, double distance,
                                                CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof Player p && ClientState.isDog(p.getUUID())) {
            // Setting the return value on a cancellable HEAD injection ends the method at once.
            cir.setReturnValue(false);
        }
    }
}
