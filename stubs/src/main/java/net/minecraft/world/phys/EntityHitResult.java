// Stand-in for Minecraft's EntityHitResult: where a player's click hit an entity.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public record EntityHitResult(Entity entity) {
}
