// Stand-in for Minecraft's EntityTypes: the entity kinds the mod and its tests make.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.player.Player;

public final class EntityTypes {
    private EntityTypes() {}

    public static final EntityType<Wolf> WOLF = new EntityType<>(Wolf::new, "entity.minecraft.wolf",
            EntityDimensions.scalable(0.6f, 0.85f).withEyeHeight(0.68f), Map.of());
    public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = new EntityType<>(Display.BlockDisplay::new,
            "entity.minecraft.block_display", EntityDimensions.scalable(0.0f, 0.0f), Map.of());
    public static final EntityType<Skeleton> SKELETON = new EntityType<>(Skeleton::new, "entity.minecraft.skeleton",
            EntityDimensions.scalable(0.6f, 1.99f).withEyeHeight(1.74f), Map.of());
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(ItemEntity::new, "entity.minecraft.item",
            EntityDimensions.scalable(0.25f, 0.25f), Map.of());
    /**
     * This throws on create, where Minecraft's player type makes nothing and gives null.
     */
    public static final EntityType<Player> PLAYER = new EntityType<>((type, level) -> {
        throw new UnsupportedOperationException("players join through the player list");
    }, "entity.minecraft.player", EntityDimensions.scalable(0.6f, 1.8f).withEyeHeight(1.62f), Map.of(
            Pose.CROUCHING, EntityDimensions.scalable(0.6f, 1.5f).withEyeHeight(1.27f)));
}
