// Stand-in for Minecraft's EntityType: makes entities of one kind and gives their size.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public interface Factory<T extends Entity> { T create(EntityType<T> type, Level level); }

    private final Factory<T> factory;
    private final String descriptionId;
    private final EntityDimensions dimensions;
    private final Map<Pose, EntityDimensions> poseDimensions;

    public EntityType(Factory<T> factory, String descriptionId, EntityDimensions dimensions, Map<Pose, EntityDimensions> poseDimensions) {
        this.factory = factory;
        this.descriptionId = descriptionId;
        this.dimensions = dimensions;
        this.poseDimensions = poseDimensions;
    }

    public T create(Level level, EntitySpawnReason reason) {
        // No feature flags are checked, so a disabled type is still made, where Minecraft gives
        // null.
        return factory.create(this, level);
    }

    public EntityDimensions getDimensions(Pose pose) { return poseDimensions.getOrDefault(pose, dimensions); }
    public String getDescriptionId() { return descriptionId; }
}
