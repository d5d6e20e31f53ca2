// Stand-in for Minecraft's KeyMapping: a named key whose presses are counted until consumed.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }

    private final int key;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.key = key;
    }

    public static void register(KeyMapping mapping) { REGISTERED.add(mapping); }

    /** A key with this code was pressed. */
    public static void click(int key) {
        for (KeyMapping m : REGISTERED) if (m.key == key) m.clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

}
