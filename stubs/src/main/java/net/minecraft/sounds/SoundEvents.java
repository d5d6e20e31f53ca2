// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, registered by id.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent WOLF_SHAKE = register("entity.wolf.shake");
    public static final SoundEvent WOLF_ARMOR_CRACK = register("item.wolf_armor.crack");
    public static final SoundEvent GOLDEN_DANDELION_USE = register("item.golden_dandelion.use");
    public static final SoundEvent GOLDEN_DANDELION_UNUSE = register("item.golden_dandelion.unuse");
    public static final SoundEvent GENERIC_EAT = register("entity.generic.eat");
    public static final Holder<SoundEvent> WOLF_AMBIENT = Holder.direct(register("entity.wolf.ambient"));
    public static final Holder<SoundEvent> WOLF_HURT = Holder.direct(register("entity.wolf.hurt"));
    public static final Holder<SoundEvent> WOLF_AMBIENT_BABY = Holder.direct(register("entity.baby_wolf.ambient"));
    public static final Holder<SoundEvent> WOLF_HURT_BABY = Holder.direct(register("entity.baby_wolf.hurt"));
    public static final Holder<SoundEvent> MUSIC_DISC_13 = Holder.direct(register("music_disc.13"));
    public static final Holder<SoundEvent> MUSIC_DISC_CAT = Holder.direct(register("music_disc.cat"));

    private static SoundEvent register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.createVariableRangeEvent(id));
    }
}
