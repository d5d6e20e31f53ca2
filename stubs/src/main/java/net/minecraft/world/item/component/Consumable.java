// Stand-in for Minecraft's Consumable: the effects an item applies when eaten.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Shrinks the stack even for a creative-mode player, unlike Minecraft, whose onConsume leaves a
 * creative player's stack whole.
 */
public record Consumable(List<MobEffectInstance> effects) {
    public ItemStack onConsume(Level level, LivingEntity entity, ItemStack stack) {
        for (MobEffectInstance e : effects) {
            entity.addEffect(new MobEffectInstance(e.getEffect(), e.getDuration(), e.getAmplifier()));
        }
        stack.shrink(1);
        return stack;
    }
}
