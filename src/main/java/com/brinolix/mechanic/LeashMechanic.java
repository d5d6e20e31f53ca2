/*
 * Keeps the session's human and each dog tethered, once per call of applyBondSpeedLimit. For each
 * dog in the human's level it first compares the pair's distance. Within SLOW_DISTANCE both
 * players lose speed and slowness. Beyond it, each gets speed when moving toward the partner, or
 * slowness that grows with distance when moving away. It then teleports a player past MAX_DISTANCE
 * back onto the line toward the partner. Direction of movement comes from LAST_POS, which holds
 * each player's position from the previous call, so movement() must be read at most once per
 * player per call.
 */
package com.brinolix.mechanic;

import com.brinolix.session.GameSession;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;

/**
 * 宠物链规则。玩家间距离 15 格之内自由活动；超过 15 格时拉回身边；
 * 超过 12 格时按朝向施加移动 buff（朝向伙伴=加速，反向=减速，越远越强）。
 */
public final class LeashMechanic {
    private LeashMechanic() {}

    /**
     * Both thresholds are compared with full 3D distances between player positions, so height
     * difference counts toward them.
     */
    public static final double SLOW_DISTANCE = 12.0;
    public static final double MAX_DISTANCE = 15.0;

    /** 上一 tick 的位置缓存，用于感知移动方向 */
    private static final Map<UUID, Vec3> LAST_POS = new HashMap<>();

    public static void applyBondSpeedLimit(GameSession session) {
        ServerPlayer h = session.human();
        // Clearing the cache here means positions seen later start from zero movement rather than
        // a stale jump.
        if (h == null) {
            LAST_POS.clear();
            return;
        }
        // The human's movement is read once per tick and shared by every pair.
        Vec3 hM = null;
        for (ServerPlayer d : session.dogs()) {
            // Dogs in another level are skipped entirely: their effects are not changed, they are
            // not pulled, and their cached position is not refreshed.
            if (d.level() != h.level()) continue;
            // movement() overwrites the cached position, so a second call for the human within
            // this loop would always yield zero.
            if (hM == null) hM = movement(h);
            // Effects are chosen from the distance before enforceBond moves anyone. With several
            // dogs, each pair rewrites the human's effects, so a later dog can clear what an
            // earlier one set.
            applyPair(h, d, hM);
            enforceBond(h, d);
        }
    }

    /**
     * 超过 15 格时拉回：先尝试把舔狗拉到人身侧，未拉动则把人拉到舔狗身侧。
     */
    private static void enforceBond(ServerPlayer h, ServerPlayer d) {
        if (pullBack(d, h)) return;
        pullBack(h, d);
    }

    /** 若 self 距 partner > 15.05，把 self 拉到 partner 身侧 15 格。任一方骑乘时不拉。 */
    private static boolean pullBack(ServerPlayer self, ServerPlayer partner) {
        if (self.isPassenger() || partner.isPassenger()) return false;
        Vec3 offset = self.position().subtract(partner.position());
        double dist = offset.length();
        // The 0.05 margin stops a player who was just placed at exactly 15 blocks from being moved
        // again by rounding.
        if (dist <= MAX_DISTANCE + 0.05) return false;
        // The offset includes Y, and scaling by MAX_DISTANCE/dist keeps its direction: a player 20
        // blocks east of the partner is placed 15 blocks east.
        Vec3 target = partner.position().add(offset.scale(MAX_DISTANCE / dist));
        self.teleportTo(target.x, target.y, target.z);
        // Zeroing velocity and fallDistance keeps the teleport from carrying momentum or counting
        // as a fall.
        self.setDeltaMovement(Vec3.ZERO);
        self.fallDistance = 0;
        return true;
    }

    private static void applyPair(ServerPlayer h, ServerPlayer d, Vec3 hM) {
        double dist = h.distanceTo(d);
        // dM is read before the early return, so the dog's cached position is refreshed every
        // call, even inside the comfort zone.
        Vec3 dM = movement(d);
        // 舒适区（≤12 格）：清掉可能残留的 speed/slowness
        if (dist <= SLOW_DISTANCE) {
            clearEffects(h);
            clearEffects(d);
            return;
        }
        // 超过 12 格：按各自移动方向施加 buff
        applyDirectional(h, d, dist, hM);
        applyDirectional(d, h, dist, dM);
    }

    private static void applyDirectional(ServerPlayer self, ServerPlayer partner,
                                         double dist, Vec3 selfMove) {
        Vec3 toPartner = partner.position().subtract(self.position());
        double hd = Math.hypot(toPartner.x, toPartner.z);
        // A partner straight above or below has no horizontal direction, so neither effect can be
        // chosen.
        if (hd < 0.0001) {
            clearEffects(self);
            return;
        }
        // 位移在「朝向伙伴方向」上的水平分量：>0 朝向伙伴加速（追逐），<0 远离伙伴减速（逃跑）。
        // 横向移动不触发 buff。
        double towardRate = (selfMove.x * toPartner.x + selfMove.z * toPartner.z) / hd;
        // Example: toPartner (3, y, 4) gives hd 5, and a step of (0.3, y, 0.4) gives towardRate
        // (0.9+1.6)/5 = 0.5, which means speed. Values within ±0.001 count as sideways movement.
        if (towardRate > 0.001) {
            applyEffect(self, MobEffects.SPEED, speedAmplifier());
        } else if (towardRate < -0.001) {
            applyEffect(self, MobEffects.SLOWNESS, slowAmplifier(dist));
        } else {
            clearEffects(self);
        }
    }

    private static int slowAmplifier(double dist) {
        // 线性梯度：12 格 Amp 0 → 15 格 Amp 2，上限 Amp 2
        double t = (dist - SLOW_DISTANCE) / (MAX_DISTANCE - SLOW_DISTANCE);
        // Worked values: at 13 blocks t≈0.33, giving 0; at 13.5 and at 14 the result is 1; at 15
        // it is 2; beyond 15 the clamp keeps it at 2.
        return Math.max(0, Math.min(2, (int) Math.floor(t * 2)));
    }

    private static int speedAmplifier() {
        return 0;
    }

    private static void applyEffect(ServerPlayer p, Holder<MobEffect> effect, int amplifier) {
        // 先清掉对立效果，避免 speed 与 slowness 同时存在
        if (effect == MobEffects.SPEED) {
            p.removeEffect(MobEffects.SLOWNESS);
        } else {
            p.removeEffect(MobEffects.SPEED);
        }
        // The 30-tick duration has ambient, particles and icon all off. It is re-added on each
        // call while the condition holds, so it only lapses by itself if the pair stops being
        // processed.
        p.addEffect(new MobEffectInstance(effect, 30, amplifier, false, false, false));
    }

    private static void clearEffects(ServerPlayer p) {
        p.removeEffect(MobEffects.SLOWNESS);
        p.removeEffect(MobEffects.SPEED);
    }

    /**
     * 当前 tick 的瞬时移动向量（位置差分）。
     */
    private static Vec3 movement(ServerPlayer p) {
        Vec3 now = p.position();
        Vec3 last = LAST_POS.put(p.getUUID(), now);
        // A player seen for the first time has no previous position, so no movement is reported.
        if (last == null) return Vec3.ZERO;
        Vec3 d = now.subtract(last);
        // 超过 2 格的跳变视为瞬移，本 tick 不参与方向判定
        if (d.lengthSqr() > 4.0) return Vec3.ZERO;
        return d;
    }
}
