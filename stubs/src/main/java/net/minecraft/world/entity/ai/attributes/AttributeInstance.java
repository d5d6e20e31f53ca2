// Stand-in for Minecraft's AttributeInstance: an entity's base value of an attribute plus its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
    private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute) {
        this.baseValue = attribute.value().defaultValue();
    }

    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double value) { baseValue = value; }
    public boolean removeModifier(Identifier id) { return modifiers.remove(id) != null; }
    public void addOrUpdateTransientModifier(AttributeModifier modifier) { modifiers.put(modifier.id(), modifier); }
    public Collection<AttributeModifier> getModifiers() { return modifiers.values(); }

    public double getValue() {
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) v += m.amount();
        double total = v;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) total += v * m.amount();
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) total *= 1 + m.amount();
        // The sum is not clamped to the attribute's range here, unlike Minecraft.
        return total;
    }
}
