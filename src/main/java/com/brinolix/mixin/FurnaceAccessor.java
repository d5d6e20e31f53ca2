/*
 * Accessor interface that lets other code read AbstractFurnaceBlockEntity's dataAccess field by
 * casting a furnace block entity to this type.
 */
package com.brinolix.mixin;

import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 暴露 AbstractFurnaceBlockEntity 的 dataAccess 字段。
 */
@Mixin(AbstractFurnaceBlockEntity.class)
public interface FurnaceAccessor {
    @Accessor("dataAccess")
    ContainerData brinolix$dataAccess();
}
