/*
 * Replaces the hitbox of any living entity that DogLookup.isDog accepts with a fixed dog-sized
 * box. The baby or adult size is picked by DogLookup.isBaby. Both getDefaultDimensions and the
 * pose-dependent getDimensions are cut short at their start, except that a sleeping pose keeps its
 * normal size.
 */
package com.brinolix.mixin;

import com.brinolix.role.DogLookup;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 把舔狗的尺寸钉死为犬尺寸：成年 {@code EntityDimensions.scalable(0.6, 0.85)}，幼犬 0.3×0.425。
 *
 * <ol>
 *   <li>{@code getDefaultDimensions} HEAD 注入。</li>
 *   <li>{@code getDimensions(Pose)} HEAD 注入，睡姿除外。</li>
 * </ol>
 *
 * <p>baby 状态由 DogLookup.isBaby 判定。
 */
@Mixin(LivingEntity.class)
public abstract class DogDimensionsMixin {
    /**
     * Scalable dimensions still follow the entity's scale. The eye height carried inside them
     * matches the values in DogEyeHeightMixin.
     */
    private static final EntityDimensions DOG_ADULT = EntityDimensions.scalable(0.6f, 0.85f).withEyeHeight(0.68f);
    private static final EntityDimensions DOG_BABY = EntityDimensions.scalable(0.3f, 0.425f).withEyeHeight(0.34375f);

    @Inject(method = "getDefaultDimensions", at = @At("HEAD"), cancellable = true)
    private void brinoLix$dogDimensions(Pose pose, CallbackInfoReturnable<EntityDimensions> cir) {
        // Casting through Object reaches the entity instance this mixin is merged into.
        Entity self = (Entity) (Object) this;
        if (DogLookup.isDog(self)) {
            // Setting a return value on this cancellable callback skips the vanilla body; entities
            // that are not dogs fall through unchanged.
            cir.setReturnValue(DogLookup.isBaby(self) ? DOG_BABY : DOG_ADULT);
        }
    }

    @Inject(method = "getDimensions", at = @At("HEAD"), cancellable = true)
    private void brinoLix$dogDimensionsAnyPose(Pose pose, CallbackInfoReturnable<EntityDimensions> cir) {
        Entity self = (Entity) (Object) this;
        if (!DogLookup.isDog(self)) return;
        // 睡姿保留原版尺寸
        if (pose == Pose.SLEEPING) return;
        // Every pose other than sleeping, including crouching and swimming, gets this same box.
        cir.setReturnValue(DogLookup.isBaby(self) ? DOG_BABY : DOG_ADULT);
    }
}
