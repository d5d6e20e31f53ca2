// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, pushing and the hurt path.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public float walkAnimationPosition;
    private float health;
    private boolean dead;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Holder<Attribute> a : Attributes.ALL) attributes.put(a, new AttributeInstance(a));
        health = getMaxHealth();
        refreshDimensions();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }
    public float getMaxHealth() { return (float) getAttribute(Attributes.MAX_HEALTH).getValue(); }
    public int getArmorValue() { return (int) getAttribute(Attributes.ARMOR).getValue(); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0; }
    /**
     * This rests on the dead flag set by die, not on health, so an entity at 0 health stays alive
     * until die runs, unlike Minecraft.
     */
    @Override public boolean isAlive() { return super.isAlive() && !dead; }
    public boolean isBaby() { return false; }
    public float getScale() { return 1.0f; }

    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    public EntityDimensions getDefaultDimensions(Pose pose) { return getType().getDimensions(pose); }

    private static final EntityDimensions SLEEPING_DIMENSIONS = EntityDimensions.fixed(0.2f, 0.2f).withEyeHeight(0.2f);

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return pose == Pose.SLEEPING ? SLEEPING_DIMENSIONS : getDefaultDimensions(pose).scale(getScale());
    }

    /**
     * Any effect of the same kind is replaced and success is always reported, whereas Minecraft
     * merges with the old effect and can refuse it.
     */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    /** Pushes the other entity away from this one. */
    public void push(Entity other) {
        double dx = other.getX() - getX();
        double dz = other.getZ() - getZ();
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        double f = 0.05 / d;
        other.setDeltaMovement(other.getDeltaMovement().add(new Vec3(dx * f, 0, dz * f)));
    }

    public void calculateEntityAnimation(boolean useY) {
        double dx = getX() - xo;
        double dz = getZ() - zo;
        walkAnimationPosition += (float) Math.sqrt(dx * dx + dz * dz);
    }

    /** Damage from the server: the Fabric damage events, armor, health, and death unless it is refused. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        // There is no hurt cooldown and no armor toughness, so every hit lands: armor 10 turns 5
        // damage into 5 × (1 − 10/25) = 3.
        float taken = amount * (1.0f - Math.min(20, getArmorValue()) / 25.0f);
        setHealth(health - taken);
        if (isDeadOrDying()) {
            if (ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, taken)) {
                die(source);
            }
        }
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, taken, taken <= 0);
        return true;
    }

    public void die(DamageSource source) {
        dead = true;
        health = 0;
        // Non-players leave the level at once, whereas Minecraft plays a death animation first.
        if (!(this instanceof net.minecraft.world.entity.player.Player)) level.removeEntity(this, RemovalReason.KILLED);
    }

    /** Brings a dead player back with full health. */
    public void revive() {
        dead = false;
        setHealth(getMaxHealth());
    }

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        yBodyRot = getYRot();
        yHeadRot = getYRot();
        effects.values().removeIf(e -> !e.tick());
    }
}
