// Stand-in for Minecraft's WolfVariant: a wolf coat, a data-driven registry entry.
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.resources.Identifier;

public record WolfVariant(Identifier texture) {
}
