// Stand-in for Minecraft's MobEffects: the effects the mod and the treats use.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    private MobEffects() {}

    /**
     * Direct holders outside any registry, while Minecraft registers each effect and holds a
     * registry reference.
     */
    public static final Holder<MobEffect> SPEED = Holder.direct(new MobEffect("speed"));
    public static final Holder<MobEffect> SLOWNESS = Holder.direct(new MobEffect("slowness"));
    public static final Holder<MobEffect> HUNGER = Holder.direct(new MobEffect("hunger"));
    public static final Holder<MobEffect> REGENERATION = Holder.direct(new MobEffect("regeneration"));
    public static final Holder<MobEffect> ABSORPTION = Holder.direct(new MobEffect("absorption"));
    public static final Holder<MobEffect> RESISTANCE = Holder.direct(new MobEffect("resistance"));
}
