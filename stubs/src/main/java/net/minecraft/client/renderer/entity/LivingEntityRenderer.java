// Stand-in for Minecraft's LivingEntityRenderer: decides whether a name tag is drawn over an entity.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class LivingEntityRenderer {
    public boolean shouldShowName(LivingEntity entity, double distanceToCameraSq) {
        Player viewer = Minecraft.getInstance().player;
        if (entity == viewer || distanceToCameraSq > 64 * 64) return false;
        return (entity instanceof Player || entity.isCustomNameVisible()) && !entity.isInvisibleTo(viewer);
    }
}
