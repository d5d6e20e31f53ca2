// Stand-in for Minecraft's DataComponentType: the key of one kind of item or entity data.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
