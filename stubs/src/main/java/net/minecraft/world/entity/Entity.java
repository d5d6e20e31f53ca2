// Stand-in for Minecraft's Entity: position, rotation, size, movement and data of anything in a level.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextEntityId = 1;

    public double xo, yo, zo;
    public double xOld, yOld, zOld;
    public float yRotO, xRotO;
    public double fallDistance;
    public boolean noPhysics;
    public int tickCount;

    private final EntityType<?> type;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private int id = nextEntityId++;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private EntityDimensions dimensions;
    private AABB bb;
    private Pose pose = Pose.STANDING;
    private boolean onGround = true;
    private boolean shiftKeyDown;
    private boolean invisible;
    private boolean silent;
    private boolean noGravity;
    private boolean inWater;
    private int remainingFireTicks;
    private Component customName;
    private boolean customNameVisible;
    private Entity vehicle;
    private RemovalReason removalReason;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private final Random random = new Random();

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions(Pose.STANDING);
        setPos(0, 0, 0);
    }

    public EntityType<?> getType() { return type; }
    /**
     * The entity's level, typed as the caller needs it (a server player's is a ServerLevel), so that the
     * mod's code, written for the real game's Java 21, compiles on Java 17 here.
     */
    @SuppressWarnings("unchecked")
    public <T extends Level> T level() { return (T) level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public Random getRandom() { return random; }

    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return BlockPos.containing(getX(), getY(), getZ()); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = dimensions.makeBoundingBox(position);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = xOld = x;
        yo = yOld = y;
        zo = zOld = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    public void teleportTo(double x, double y, double z) {
        snapTo(x, y, z, getYRot(), getXRot());
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    /**
     * Gives the body yaw here, whereas Minecraft's plain entity gives 0 and only living entities
     * keep a head yaw.
     */
    public float getYHeadRot() { return yRot; }
    public void setYHeadRot(float yHeadRot) {}

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(getXRot());
        double yaw = Math.toRadians(-getYRot());
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    /** Moves by the given amount; a stand-in level has no walls to collide with. */
    public void move(MoverType type, Vec3 movement) {
        setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
    }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isInWaterOrRain() { return inWater; }
    public void setInWater(boolean inWater) { this.inWater = inWater; }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(pose); }

    public void refreshDimensions() {
        dimensions = getDimensions(getPose());
        bb = dimensions.makeBoundingBox(position);
    }

    public AABB getBoundingBox() { return bb; }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }

    public Pose getPose() { return pose; }
    /**
     * This only stores the pose. Minecraft also resizes the box on a pose change, but here that
     * happens only through setShiftKeyDown or refreshDimensions.
     */
    public void setPose(Pose pose) { this.pose = pose; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
        // Minecraft only sets the sneak flag. This also switches the pose and resizes at once: a
        // player goes from 1.8 to 1.5 tall.
        setPose(down ? Pose.CROUCHING : Pose.STANDING);
        refreshDimensions();
    }

    public boolean isCrouching() { return pose == Pose.CROUCHING; }

    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    /**
     * The viewer is ignored. Minecraft also lets spectators, and teammates who may see friendly
     * invisibles, see the entity.
     */
    public boolean isInvisibleTo(Player viewer) { return isInvisible(); }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    public Component getName() { return customName != null ? customName : Component.translatable(type.getDescriptionId()); }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    public String getScoreboardName() { return uuid.toString(); }

    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }
    /**
     * Only the vehicle is recorded: the vehicle keeps no passenger list and nothing is checked,
     * unlike Minecraft.
     */
    public void startRiding(Entity vehicle) { this.vehicle = vehicle; }
    public void stopRiding() { vehicle = null; }

    public double distanceToSqr(Entity other) { return position.subtract(other.position).lengthSqr(); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public void clearFire() { remainingFireTicks = 0; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public int getRemainingFireTicks() { return remainingFireTicks; }

    public boolean isRemoved() { return removalReason != null; }
    public void setRemoved(RemovalReason reason) { removalReason = reason; }
    public boolean isAlive() { return !isRemoved(); }
    public void discard() { level.removeEntity(this, RemovalReason.DISCARDED); }

    /**
     * This is true for every entity here, whereas Minecraft's plain entity is neither pickable nor
     * pushable unless a subclass says so.
     */
    public boolean isPickable() { return true; }
    public boolean isPushable() { return true; }
    public boolean canBeCollidedWith(Entity other) { return false; }
    public boolean isAttackable() { return true; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.playSound(null, getX(), getY(), getZ(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    public <T> void setComponent(DataComponentType<T> type, T value) { components.put(type, value); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    /** One game tick: remembers where it was so movement can be read. */
    public void tick() {
        xo = xOld = getX();
        yo = yOld = getY();
        zo = zOld = getZ();
        yRotO = getYRot();
        xRotO = getXRot();
        if (remainingFireTicks > 0) remainingFireTicks--;
        tickCount++;
    }
}
