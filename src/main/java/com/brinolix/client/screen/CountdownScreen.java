/*
 * A pausing full-screen overlay with no widgets. It shows the title and the value of
 * ClientState.countdown, and Esc does not close it, so something else must replace it.
 */
package com.brinolix.client.screen;

import com.brinolix.client.ClientState;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** 倒计时：全屏遮罩，无按钮。 */
public class CountdownScreen extends Screen {

    public CountdownScreen() {
        super(Component.translatable("human-and-dog.screen.countdown.title"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // 0x80000000 is black at about half alpha, so the game stays visible behind the overlay.
        graphics.fill(0, 0, width, height, 0x80000000);

        String title = this.title.getString();
        // Values below 1 are shown as 1. A countdown of 0 or less still displays "1".
        String number = String.valueOf(Math.max(1, ClientState.countdown));
        graphics.text(this.font, title, width / 2 - this.font.width(title) / 2, height / 2 - 50, 0xFFFFFFFF);
        graphics.text(this.font, number, width / 2 - this.font.width(number) / 2, height / 2 - 20, 0xFFFF5555);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
