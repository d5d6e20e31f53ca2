/*
 * Shows a participant a dimmed screen with no buttons that names what the session still waits for.
 * The message comes from the phase string in ClientState, read each time a frame is built. The
 * screen reports itself as a pause screen and ignores Esc, so the player stays on it until other
 * code replaces or closes it.
 */
package com.brinolix.client.screen;

import com.brinolix.client.ClientState;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** 等待界面：人和狗在等待阶段看到，显示当前阶段在等什么，无按钮。 */
public class WaitingScreen extends Screen {

    public WaitingScreen() {
        super(Component.translatable("human-and-dog.screen.waiting.title"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Dims the whole screen with semi-transparent black (alpha 0x80 of 0xFF) before the two
        // lines of text are drawn on top.
        graphics.fill(0, 0, width, height, 0x80000000);

        String title = this.title.getString();
        String line = waitingFor().getString();
        // Each line is centred by subtracting half its own width from the screen centre; the title
        // sits 30 pixels above the status line.
        graphics.text(this.font, title, width / 2 - this.font.width(title) / 2, height / 2 - 30, 0xFFFFFFFF);
        graphics.text(this.font, line, width / 2 - this.font.width(line) / 2, height / 2, 0xFFAAAAAA);
    }

    private static Component waitingFor() {
        // Any phase other than the two named ones, WAITING_DOGS for example, falls through to the
        // dogs message.
        return switch (ClientState.phase) {
            case "WAITING_HUMAN" -> Component.translatable("human-and-dog.screen.waiting.human");
            case "WAITING_PARTNER" -> Component.translatable("human-and-dog.screen.waiting.partner");
            default -> Component.translatable("human-and-dog.screen.waiting.dogs");
        };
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
