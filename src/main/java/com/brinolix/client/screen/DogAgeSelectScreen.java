/*
 * A pausing screen with two buttons for choosing the dog's age. Each button sends a
 * SelectDogAgePayload, true for puppy and false for adult, then switches to WaitingScreen. Esc is
 * disabled, so the player can leave only by choosing.
 */
package com.brinolix.client.screen;

import com.brinolix.net.payload.SelectDogAgePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** 狗玩家的年龄选择：狗仔 / 成年。 */
public class DogAgeSelectScreen extends Screen {

    public DogAgeSelectScreen() {
        super(Component.translatable("human-and-dog.screen.age.title"));
    }

    @Override
    protected void init() {
        int w = 200;
        int h = 24;
        // Both buttons are 200 wide and centred horizontally. The second sits 32 below the first:
        // its 24 height plus an 8 pixel gap.
        int x = width / 2 - w / 2;
        int y = height / 2 - 20;

        addRenderableWidget(Button.builder(Component.translatable("human-and-dog.button.puppy"),
                b -> choose(true)).bounds(x, y, w, h).build());
        addRenderableWidget(Button.builder(Component.translatable("human-and-dog.button.adult"),
                b -> choose(false)).bounds(x, y + 32, w, h).build());
    }

    private void choose(boolean baby) {
        ClientPlayNetworking.send(new SelectDogAgePayload(baby));
        // The screen switches right after sending, without waiting for a server reply. A second
        // click on this screen is therefore not possible.
        Minecraft.getInstance().gui.setScreen(new WaitingScreen());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        String title = this.title.getString();
        graphics.text(this.font, title, width / 2 - this.font.width(title) / 2, height / 2 - 64, 0xFFFFFFFF);

        Component hint = Component.translatable("human-and-dog.screen.age.hint");
        // The hint sits 56 below centre, under the adult button, which ends at centre plus 36.
        graphics.text(this.font, hint.getString(), width / 2 - this.font.width(hint.getString()) / 2, height / 2 + 56, 0xFFAAAAAA);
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
