/*
 * Keeps the local player within MAX_DISTANCE blocks of their partner on the client, using the
 * roles and dog list mirrored in ClientState. clampMovement strips the outward part of a planned
 * move, and snapIfNeeded moves the player back to the range edge if they still end up too far.
 * Both do nothing when partnerOf finds no partner or the player is riding.
 */
package com.brinolix.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * 客户端连线约束（&lt;15 格）。
 *
 * 在移动前把位移夹回范围之内，并每帧把超距的本人拉回到范围边缘。
 */
public final class BondClient {
    /** 人与狗之间允许的最大距离。 */
    public static final double MAX_DISTANCE = 15.0;

    private BondClient() {
    }

    /**
     * 取本人的搭档（人→狗、狗→人）。仅在 PLAYING 阶段且本人不是旁观者时返回。
     * "旁观" = 客户端分配的 {@link ClientState#isSpectator()}(myRole)。
     */
    public static Entity partnerOf(Player self) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || ClientState.isSpectator()) {
            return null;
        }
        if (!"PLAYING".equals(ClientState.phase)) {
            return null;
        }
        boolean selfIsDog = ClientState.isDog(self.getUUID());
        // A dog pairs with the first non-dog player not in vanilla spectator mode; anyone else
        // pairs with the first player known as a dog, so with several dogs only the first in
        // level.players() counts.
        if (selfIsDog) {
            for (AbstractClientPlayer p : mc.level.players()) {
                if (!ClientState.isDog(p.getUUID()) && !p.isSpectator()) {
                    return p;
                }
            }
            return null;
        }
        for (AbstractClientPlayer p : mc.level.players()) {
            if (ClientState.isDog(p.getUUID())) {
                return p;
            }
        }
        return null;
    }

    /**
     * 超出范围时，去掉本人将要移动的位移中远离搭档的分量。
     */
    public static Vec3 clampMovement(Player self, Vec3 movement) {
        Entity partner = partnerOf(self);
        if (partner == null || self.isPassenger()) {
            return movement;
        }
        Vec3 toPartner = self.position().subtract(partner.position());
        double dist = toPartner.length();
        if (dist <= MAX_DISTANCE) {
            return movement;
        }
        // outward is the unit vector from partner to self; at distance 20 along +x it is (1,0,0),
        // so a move of (0.3,0,0.2) has outward component 0.3 and becomes (0,0,0.2).
        Vec3 outward = toPartner.scale(1.0 / dist);
        double outwardComponent = movement.dot(outward);
        if (outwardComponent <= 0) {
            // 往内（或平行）移动，总是允许
            return movement;
        }
        // 去掉 "离开" 方向的位移量
        return movement.subtract(outward.scale(outwardComponent));
    }

    /**
     * 每帧执行的超距拉回：超出范围时直接把本人放回到范围边缘。
     * 骑乘时不处理。
     */
    public static void snapIfNeeded(Player self) {
        Entity partner = partnerOf(self);
        if (partner == null || self.isPassenger()) {
            return;
        }
        Vec3 toPartner = self.position().subtract(partner.position());
        double dist = toPartner.length();
        // The small tolerance leaves a player already placed on the edge, within rounding, where
        // they are.
        if (dist <= MAX_DISTANCE + 0.001) {
            return;
        }
        Vec3 outward = toPartner.scale(1.0 / dist);
        // The new position lies on the partner-to-self line at exactly MAX_DISTANCE, e.g. partner
        // at the origin and self at (20,0,0) gives (15,0,0).
        Vec3 snap = partner.position().add(outward.scale(MAX_DISTANCE));
        self.setPos(snap.x, snap.y, snap.z);
        // 只去掉 "离开" 方向的速度，其余速度保留
        Vec3 vel = self.getDeltaMovement();
        double outwardVel = vel.dot(outward);
        if (outwardVel > 0) {
            self.setDeltaMovement(vel.subtract(outward.scale(outwardVel)));
        }
        // Clearing fallDistance keeps the pull-back from adding to fall damage.
        self.fallDistance = 0;
    }
}
