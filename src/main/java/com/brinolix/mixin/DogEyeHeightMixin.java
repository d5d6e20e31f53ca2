/*
 * Makes Entity.getEyeHeight() return a fixed dog eye height, baby or adult as DogLookup.isBaby
 * decides, for any entity DogLookup.isDog accepts; other entities keep the vanilla result.
 */
package com.brinolix.mixin;

import com.brinolix.role.DogLookup;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 舔狗眼高：覆写 {@code Entity.getEyeHeight()F}，舔狗返回成年 0.68 / 幼犬 0.34375。
 */
@Mixin(Entity.class)
public abstract class DogEyeHeightMixin {
    /**
     * Same values as the eye heights built into DogDimensionsMixin's dimensions, so both paths
     * agree.
     */
    private static final float DOG_ADULT_EYE = 0.68f;
    private static final float DOG_BABY_EYE = 0.34375f;

    @Inject(method = "getEyeHeight()F", at = @At("HEAD"), cancellable = true)
    private void brinoLix$dogEyeHeight(CallbackInfoReturnable<Float> cir) {
        Entity self = (Entity) (Object) this;
        if (DogLookup.isDog(self)) {
            cir.setReturnValue(DogLookup.isBaby(self) ? DOG_BABY_EYE : DOG_ADULT_EYE);
        }
    }
}
