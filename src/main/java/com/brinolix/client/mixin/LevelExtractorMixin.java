/*
 * Edits the render state after vanilla has filled it, so the local dog's own body can show in
 * first person. Once extractPlayerState has run to its end, the invisible flag on the avatar state
 * is cleared, but only for a dog player with a first-person camera.
 */
package com.brinolix.client.mixin;

import com.brinolix.client.ClientState;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.client.renderer.state.level.PlayerRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 第一人称时让狗的手臂可见：
 * 在 LevelExtractor.extractPlayerState（提取本地玩家渲染状态）末尾，
 * 本地玩家是狗且处于第一人称时，把渲染状态的隐身标记清掉。
 * 第三人称时不做改动。
 */
@Mixin(LevelExtractor.class)
public abstract class LevelExtractorMixin {

    @Inject(method = "extractPlayerState", at = @At("TAIL"))
    private void brinolix$showDogFirstPersonHand(Camera camera, DeltaTracker deltaTracker,
                                                    float worldPartialTicks, PlayerRenderState state,
                                                    CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        // The avatar state can be null and is only touched when it exists. Third-person cameras
        // and non-dog players keep whatever vanilla set.
        if (ClientState.localPlayerIsDog() && mc.options.getCameraType().isFirstPerson()
                && state.avatarRenderState != null) {
            state.avatarRenderState.isInvisible = false;
        }
    }
}
