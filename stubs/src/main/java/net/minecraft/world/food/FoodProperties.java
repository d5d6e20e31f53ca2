// Stand-in for Minecraft's FoodProperties: the food component of an item.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
}
