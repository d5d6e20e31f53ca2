/*
 * Rewrites the movement packets of a player who is not riding, while a game session exists. The
 * HEAD inject on handlePlayerPositionChange cancels the move outright when the session is paused.
 * Otherwise it decides whether the requested X and Z must be replaced: a sitting dog is held at
 * its sit spot, or else, during PLAYING, the player is kept within MAX_BOND_DISTANCE of a partner,
 * measured horizontally. The decision is stored in the hd$clamp fields, which the two
 * ModifyVariable handlers read to substitute the x and z parameters; Y is never changed.
 */
package com.brinolix.mixin;

import com.brinolix.role.PlayerData;
import com.brinolix.session.GamePhase;
import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 移动强制（服务端位置校验）。骑乘中不处理。
 *
 * <p>1. 游戏暂停：取消本次移动并用 {@code teleport(...)} 钉在原地。<br>
 * 2. 舔狗静坐：XZ 偏离坐位超过 0.05 格时把请求坐标换回坐位。<br>
 * 3. PLAYING 阶段距离约束：与伙伴水平距离超过 15 格时把请求坐标夹到伙伴身侧 15 格。
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {
    @Shadow public ServerPlayer player;

    /**
     * Per-connection state shared between the inject and the two ModifyVariable handlers,
     * meaningful only within a single packet.
     */
    private boolean hd$clamp;
    private double hd$clampX, hd$clampZ;

    @Shadow public abstract void teleport(double x, double y, double z, float yRot, float xRot);

    @Inject(method = "handlePlayerPositionChange", at = @At("HEAD"), cancellable = true)
    private void brinoLix$freezeMovement(double reqX, double reqY, double reqZ, float reqYRot, float reqXRot,
            boolean onGround, boolean horizontalCollision, CallbackInfo ci) {
        // Reset first, so an early return below never leaves an earlier packet's clamp in force.
        hd$clamp = false;
        GameSession session = GameSessions.get();
        if (session == null) return;
        if (player.isPassenger()) return;

        // 游戏暂停：钉在原地，用 teleport() 把位置同步给客户端
        if (session.isPaused()) {
            ci.cancel();
            // Teleporting to the current position with the requested rotation undoes the client's
            // move while still accepting where the player looks.
            teleport(player.getX(), player.getY(), player.getZ(), reqYRot, reqXRot);
            return;
        }

        double tx = reqX, tz = reqZ;
        boolean hit = false;

        // 舔狗静坐：XZ 钉在 data 记录的 sitX/sitZ
        if (session.isDog(player.getUUID())) {
            PlayerData d = session.data(player);
            if (d != null && d.sitting && d.sitPosSet) {
                double ddx = reqX - d.sitX;
                double ddz = reqZ - d.sitZ;
                // 0.0025 is 0.05 squared, so drift of up to 0.05 blocks from the sit spot is
                // accepted unchanged.
                if ((ddx * ddx + ddz * ddz) > 0.0025) {
                    tx = d.sitX;
                    tz = d.sitZ;
                    hit = true;
                }
            }
        }

        // PLAYING 阶段距离约束：超过 15 格则夹到伙伴身侧 15 格
        if (!hit && session.getPhase() == GamePhase.PLAYING) {
            // A sit clamp takes precedence; the bond check runs only when no sit clamp applied.
            ServerPlayer partner = partnerOf(session, player);
            // With no partner, or a partner in another level, no bond clamp applies.
            if (partner != null && player.level() == partner.level()) {
                double dx = reqX - partner.getX();
                double dz = reqZ - partner.getZ();
                // Only horizontal distance counts. Scaling keeps the direction: a request 20
                // blocks east of the partner lands MAX_BOND_DISTANCE blocks east of them.
                double newDistH = Math.sqrt(dx * dx + dz * dz);
                if (newDistH > GameSession.MAX_BOND_DISTANCE) {
                    double scale = GameSession.MAX_BOND_DISTANCE / newDistH;
                    tx = partner.getX() + dx * scale;
                    tz = partner.getZ() + dz * scale;
                    hit = true;
                }
            }
        }

        if (hit) {
            hd$clamp = true;
            hd$clampX = tx;
            hd$clampZ = tz;
        }
    }

    /**
     * 用 ModifyVariable 把 x/z 换成夹取后的坐标。
     * ordinal 0 = x，ordinal 2 = z（double 参数 x, y, z 的顺序）。
     */
    @ModifyVariable(method = "handlePlayerPositionChange", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private double brinoLix$clampReqX(double v) { return hd$clamp ? hd$clampX : v; }

    @ModifyVariable(method = "handlePlayerPositionChange", at = @At("HEAD"), ordinal = 2, argsOnly = true)
    private double brinoLix$clampReqZ(double v) { return hd$clamp ? hd$clampZ : v; }

    /**
     * Gives a dog its human, and gives a human the dog nearest by 3D distance. Returns null for
     * anyone else or when there are no dogs, which turns off the bond clamp.
     */
    private static ServerPlayer partnerOf(GameSession session, ServerPlayer self) {
        if (session.isDog(self.getUUID())) {
            // May be null when the session has no human.
            return session.human();
        }
        if (session.isHuman(self.getUUID())) {
            // 人类一方：partner 取距离最近的舔狗
            ServerPlayer best = null;
            double bestDist = Double.MAX_VALUE;
            for (ServerPlayer d : session.dogs()) {
                double dd = self.distanceTo(d);
                if (dd < bestDist) {
                    bestDist = dd;
                    best = d;
                }
            }
            return best;
        }
        return null;
    }
}
