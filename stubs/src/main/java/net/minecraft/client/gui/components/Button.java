// Stand-in for Minecraft's Button: a labelled button with bounds that runs its action when pressed while active.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    @FunctionalInterface
    public interface OnPress { void onPress(Button button); }

    public boolean active = true;
    private final Component message;
    private final OnPress onPress;
    private final int x, y;

    private Button(Component message, OnPress onPress, int x, int y) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public Component getMessage() { return message; }
    public int getX() { return x; }
    public int getY() { return y; }

    /** A click on the button; nothing happens while it is greyed out. */
    public void onPress() {
        if (active) onPress.onPress(this);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Button build() { return new Button(message, onPress, x, y); }
    }
}
