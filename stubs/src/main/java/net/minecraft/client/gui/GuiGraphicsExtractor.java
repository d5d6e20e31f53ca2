// Stand-in for Minecraft's GuiGraphicsExtractor: records what a frame would draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
    /** A text drawn at a place. */
    public record Text(String text, int x, int y, int color) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<String> parts = new ArrayList<>();
    public int fills;

    public void text(Font font, String text, int x, int y, int color) { texts.add(new Text(text, x, y, color)); }
    public void fill(int x0, int y0, int x1, int y1, int color) { fills++; }

    /** Names a HUD part that was drawn. */
    public void part(String name) { parts.add(name); }
}
