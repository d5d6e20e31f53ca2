// Stand-in for Minecraft's Attributes: the attributes every living entity has here.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;

import net.minecraft.core.Holder;

public final class Attributes {
    private Attributes() {}

    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute("max_health", 20.0));
    public static final Holder<Attribute> ARMOR = Holder.direct(new Attribute("armor", 0.0));
    public static final Holder<Attribute> ATTACK_DAMAGE = Holder.direct(new Attribute("attack_damage", 1.0));
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute("movement_speed", 0.1));
    /**
     * Each living entity gets all of these, unlike Minecraft's per-type sets.
     */
    public static final List<Holder<Attribute>> ALL = List.of(MAX_HEALTH, ARMOR, ATTACK_DAMAGE, MOVEMENT_SPEED);
}
