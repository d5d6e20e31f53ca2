/*
 * Makes hasEnoughFoodToDoExhaustiveManoeuvres answer true for dog players before the vanilla food
 * check runs.
 */
package com.brinolix.client.mixin;

import com.brinolix.client.ClientState;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 狗自由奔跑：不受饥饿值限制。
 * 玩家是狗时始终视为“吃饱”，可自由疾跑。
 */
@Mixin(Player.class)
public abstract class DogSprintMixin {

    @Inject(method = "hasEnoughFoodToDoExhaustiveManoeuvres", at = @At("HEAD"), cancellable = true)
    private void brinoLix$dogSprintsWithoutFood(CallbackInfoReturnable<Boolean> cir) {
        Player self = (Player) (Object) this;
        // The check goes by UUID through ClientState, so it covers any Player instance marked as a
        // dog, not only the local one.
        if (ClientState.isDog(self.getUUID())) {
            cir.setReturnValue(true);
        }
    }
}
