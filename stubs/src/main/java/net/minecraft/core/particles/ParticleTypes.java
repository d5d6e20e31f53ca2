// Stand-in for Minecraft's ParticleTypes: the particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final ParticleOptions NOTE = new ParticleOptions("note");
    public static final ParticleOptions FLAME = new ParticleOptions("flame");
    public static final ParticleOptions SMOKE = new ParticleOptions("smoke");
    public static final ParticleOptions HAPPY_VILLAGER = new ParticleOptions("happy_villager");
    public static final ParticleOptions HEART = new ParticleOptions("heart");
}
