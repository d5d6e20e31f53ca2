/*
 * Changes movement only for the local player. On entry to Entity.move, the first Vec3 argument is
 * replaced by what BondClient.clampMovement returns. After the move has been applied,
 * BondClient.snapIfNeeded may correct the final position. Other entities, remote players included,
 * move as vanilla.
 */
package com.brinolix.client.mixin;

import com.brinolix.client.BondClient;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 羁绊限制的客户端拦截（仅本地玩家）：
 * - move 开头把移动向量夹到牵绳允许的范围内，
 * - move 结尾在需要时把玩家拉回牵绳允许的位置。
 */
@Mixin(Entity.class)
public abstract class BondClampMixin {

    @ModifyVariable(method = "move", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private Vec3 brinolix$clampBondMovement(Vec3 movement) {
        // The identity check against Minecraft.getInstance().player excludes the client copies of
        // other players, which run the same Entity.move code.
        if ((Object) this instanceof Player p && p == Minecraft.getInstance().player) {
            return BondClient.clampMovement(p, movement);
        }
        return movement;
    }

    @Inject(method = "move", at = @At("TAIL"))
    private void brinolix$snapBondAfterMove(MoverType type, Vec3 movement, CallbackInfo ci) {
        // This runs after move has finished, so the snap sees the position produced from the
        // already clamped vector.
        if ((Object) this instanceof Player p && p == Minecraft.getInstance().player) {
            BondClient.snapIfNeeded(p);
        }
    }
}
