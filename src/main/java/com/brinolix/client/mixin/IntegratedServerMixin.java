/*
 * Hooks the integrated server's tick so the game session can advance and can hold the world. Each
 * tickServer call first ticks the current session, paused or not. Inside tickServer, the isPaused
 * result is replaced: outside SOLO mode, the three waiting phases count as paused. In SOLO mode,
 * or in any other phase, the vanilla answer stands.
 */
package com.brinolix.client.mixin;

import com.brinolix.dev.DevFlags;
import com.brinolix.session.GamePhase;
import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 给会话驱动加两个口：
 * 1. tickServer 开头每 tick 无条件推进会话，暂停时也照跑。
 * 2. tickServer 里的 isPaused() 判断：非 SOLO 模式下，会话处于等待阶段时
 *    视为暂停，其余情况沿用原版结果。
 */
@Mixin(IntegratedServer.class)
public class IntegratedServerMixin {

    @Inject(method = "tickServer", at = @At("HEAD"))
    private void brinolix$tickSessionEvenWhenPaused(BooleanSupplier haveTime,
                                                       CallbackInfo ci) {
        GameSession session = GameSessions.get();
        // With no session there is nothing to advance, and tickServer carries on as vanilla.
        if (session != null) session.tickAlways();
    }

    @Redirect(method = "tickServer", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Minecraft;isPaused()Z"))
    private boolean brinolix$pauseWhileWaiting(Minecraft mc) {
        // The vanilla value is read first, so every path that falls through returns it. For
        // example, phase WAITING_DOGS without SOLO returns true even when mc.isPaused() is false.
        boolean vanilla = mc.isPaused();
        if (DevFlags.SOLO) return vanilla;
        GameSession session = GameSessions.get();
        if (session != null) {
            GamePhase phase = session.getPhase();
            if (phase == GamePhase.WAITING_HUMAN || phase == GamePhase.WAITING_DOGS
                    || phase == GamePhase.WAITING_PARTNER) {
                return true;
            }
        }
        return vanilla;
    }
}
