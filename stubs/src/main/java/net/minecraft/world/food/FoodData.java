// Stand-in for Minecraft's FoodData: a player's food bar.
package net.minecraft.world.food;

/**
 * Has no exhaustion or ticking, so values change only when set.
 */
public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5.0f;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { foodLevel = level; }
    public float getSaturationLevel() { return saturation; }
    public void setSaturation(float saturation) { this.saturation = saturation; }
}
