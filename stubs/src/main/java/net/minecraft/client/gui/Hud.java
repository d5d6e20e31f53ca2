// Stand-in for Minecraft's Hud: the in-game overlay, drawn part by part.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class Hud {
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        extractItemHotbar(graphics, deltaTracker);
        extractHealth(graphics);
        extractFood(graphics);
    }

    private void extractItemHotbar(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) { graphics.part("hotbar"); }
    private void extractHealth(GuiGraphicsExtractor graphics) { graphics.part("health"); }
    private void extractFood(GuiGraphicsExtractor graphics) { graphics.part("food"); }
}
