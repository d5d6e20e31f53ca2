/*
 * Spreads a respawn point set by one session participant to every other participant. After
 * setRespawnPosition completes, the handler records the point as the session's shared respawn,
 * which RespawnMechanic uses. It then calls setRespawnPosition on the other participants with the
 * same config. A static flag makes those nested calls return at once, so the spread does not
 * recurse.
 */
package com.brinolix.mixin;

import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * respawn 锚点同步：任一参与者调用 {@code setRespawnPosition} → 写入会话共享重生点，并把其他参与者也对齐。
 */
@Mixin(ServerPlayer.class)
public class ServerPlayerMixin {

    // 跨参与者同步重入保护：一端设置只同步到其他参与者一次且不循环
    private static boolean brinoLix$syncing = false;

    /**
     * 任一参与者调用 {@code setRespawnPosition(config, showMessage)} 时拦截：
     * <ol>
     *   <li>把 config 里的 globalPos 作为本会话共享重生点；</li>
     *   <li>把同一个 {@code RespawnConfig} 转写到其他参与者，保证死亡时重生同点。</li>
     * </ol>
     *
     * <p>重入保护：转写期间设标志位，跳过由转写引发的再次触发。
     */
    @Inject(
        method = "setRespawnPosition(Lnet/minecraft/server/level/ServerPlayer$RespawnConfig;Z)V",
        at = @At("TAIL"))
    private void brinoLix$shareRespawn(ServerPlayer.RespawnConfig config, boolean showMessage, CallbackInfo ci) {
        // The flag is static, so it is shared across all players; that is what lets the nested
        // call on another player see it and stop.
        if (brinoLix$syncing) return;
        // A null config or one without respawn data is neither recorded nor spread.
        if (config == null || config.respawnData() == null) return;

        ServerPlayer self = (ServerPlayer) (Object) this;
        GameSession session = GameSessions.get();
        // Players outside the session keep vanilla behaviour.
        if (session == null || !session.isParticipant(self.getUUID())) return;
        session.setSharedRespawn(config.respawnData().globalPos());

        // 把同一个 config 转写给其他参与者
        brinoLix$syncing = true;
        try {
            for (ServerPlayer other : session.allParticipants()) {
                if (other.getUUID().equals(self.getUUID())) continue;
                // Passing false for showMessage keeps the other participants from receiving the
                // spawn-set message.
                other.setRespawnPosition(config, false);
            }
        } finally {
            // The finally block resets the flag even if a call throws; otherwise every later
            // respawn change would be ignored.
            brinoLix$syncing = false;
        }
    }

}
