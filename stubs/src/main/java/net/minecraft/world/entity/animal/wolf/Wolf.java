// Stand-in for Minecraft's Wolf: tame state, owner, love, age, sitting, variant and collar.
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;

public class Wolf extends PathfinderMob {
    private boolean tame;
    private LivingEntity owner;
    private int inLove;
    private int age;
    private boolean orderedToSit;
    private boolean inSittingPose;

    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(8.0);
        setHealth(8.0f);
        setComponent(DataComponents.WOLF_COLLAR, DyeColor.RED);
    }

    public boolean isTame() { return tame; }

    public void setTame(boolean tame, boolean applyTamingSideEffects) {
        this.tame = tame;
        // Untaming leaves max health as it is, where Minecraft sets it back to 8.
        if (applyTamingSideEffects && tame) {
            getAttribute(Attributes.MAX_HEALTH).setBaseValue(40.0);
            setHealth(40.0f);
        }
    }

    public LivingEntity getOwner() { return owner; }
    public void setOwner(LivingEntity owner) { this.owner = owner; }
    public boolean isInLove() { return inLove > 0; }
    public void setInLoveTime(int ticks) { inLove = ticks; }
    public void setAge(int age) { this.age = age; }
    @Override public boolean isBaby() { return age < 0; }
    public void setBaby(boolean baby) { setAge(baby ? -24000 : 0); }
    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean sit) { orderedToSit = sit; }
    public boolean isInSittingPose() { return inSittingPose; }
    public void setInSittingPose(boolean sitting) { inSittingPose = sitting; }
    /**
     * No variant is set in the constructor, so this is null until one is stored, unlike Minecraft,
     * where every wolf has one.
     */
    public Holder<WolfVariant> getVariant() { return get(DataComponents.WOLF_VARIANT); }
    public DyeColor getCollarColor() { return get(DataComponents.WOLF_COLLAR); }

    @Override
    public void tick() {
        super.tick();
        if (inLove > 0) inLove--;
        if (age < 0) age++;
        else if (age > 0) age--;
    }
}
