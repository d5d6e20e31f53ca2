/*
 * A wolf entity that stands in for a player: it has no AI, gravity or sound, and it cannot be
 * picked, pushed, collided with or attacked. isInvisibleTo returns true for every player. The
 * caller must call tickShake once per tick with the player's water and ground flags; getShakeAnim
 * then turns that counter into shake progress. Leg swing advances only when
 * updateWalkAnimationFromPlayer is called, because calculateEntityAnimation is left empty.
 */
package com.brinolix.client.render;

import java.util.UUID;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * 跟随狗玩家的替身狼：无 AI、无重力、不可交互，并自行管理抖水动画。
 */
public class DummyWolf extends Wolf {

    /** 抖水动画时长（tick）。 */
    private static final int SHAKE_TICKS = 40;
    /** 玩家离开水后视为仍然湿，维持几 tick。 */
    private static final int WET_GRACE_TICKS = 60;

    private UUID dogUUID;
    /** 抖水计时；-1 表示未抖。 */
    private int shakeTicks = -1;
    /** 是否处于湿身状态（下水后到完全干透之前）。 */
    private boolean wet = false;
    /**
     * Counts dry ticks while still wet. Re-entering water or finishing a shake resets it to 0.
     */
    private int dryTicks = 0;

    public DummyWolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
        setNoAi(true);
        setNoGravity(true);
        setSilent(true);
        setPersistenceRequired();
        setCustomNameVisible(true);
    }

    /**
     * 根据玩家是否在水中、是否着地推进湿身与抖水状态，开始抖水时播放音效。
     */
    public void tickShake(boolean inWater, boolean onGround) {
        if (inWater) {
            wet = true;
            dryTicks = 0;
        } else if (wet) {
            // 缓慢干透；只要重新回水，dryTicks 会被重置
            dryTicks++;
            // Example: the player leaves water without landing. On the 61st dry tick dryTicks
            // reaches 61, and wet clears with no shake.
            if (dryTicks > WET_GRACE_TICKS) {
                wet = false;
            }
        }

        // 湿身、已出水且着地 → 触发抖水
        if (shakeTicks < 0 && wet && !inWater && onGround) {
            // Setting shakeTicks to 0 marks the shake as active. The sound plays once per shake
            // because this branch needs shakeTicks < 0.
            shakeTicks = 0;
            level().playLocalSound(getX(), getY(), getZ(), SoundEvents.WOLF_SHAKE, SoundSource.NEUTRAL, 1.0f, 1.0f, false);
        }

        if (shakeTicks >= 0) {
            shakeTicks++;
            // shakeTicks runs 1 to 41; at 41 the shake ends. Wet is cleared, so another shake
            // needs new contact with water.
            if (shakeTicks > SHAKE_TICKS) {
                shakeTicks = -1;
                wet = false;
                dryTicks = 0;
            }
        }
    }

    /** 抖水动画进度 [0, 2]，未抖为 0。 */
    public float getShakeAnim(float partialTick) {
        if (shakeTicks < 0) return 0;
        // Progress rises 0.05 per tick and reaches the cap of 2 at tick 40. Example: shakeTicks 10
        // with partialTick 0.5 gives 0.525.
        return Math.min(2f, (shakeTicks + partialTick) * 0.05f);
    }

    public void setDogUUID(UUID id) {
        this.dogUUID = id;
    }

    public UUID getDogUUID() {
        return dogUUID;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isInvisibleTo(Player player) {
        return true;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canBeCollidedWith(Entity other) {
        return false;
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    @Override
    public void calculateEntityAnimation(boolean useY) {
        // 不按自身移动计算腿部摆动，改由 updateWalkAnimationFromPlayer 推进
    }

    /** 显式推进一次腿部摆动动画。 */
    public void updateWalkAnimationFromPlayer() {
        super.calculateEntityAnimation(false);
    }
}
