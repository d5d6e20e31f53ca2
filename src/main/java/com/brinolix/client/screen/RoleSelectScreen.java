/*
 * A pausing role picker with human, dog and spectator buttons. Each sends its role name as an
 * uppercase string in a SelectRolePayload, then switches to WaitingScreen. The human and dog
 * buttons are greyed out while ClientState reports that role as taken. The check is redone every
 * frame, so updates that arrive while the screen is open show up at once.
 */
package com.brinolix.client.screen;

import com.brinolix.client.ClientState;
import com.brinolix.net.payload.SelectRolePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** 角色选择界面：人类 / 狗 / 观察者。 */
public class RoleSelectScreen extends Screen {

    /**
     * These fields are kept only so refreshButtons can toggle active. They are null until init
     * runs.
     */
    private Button humanButton;
    private Button dogButton;
    private Button spectatorButton;

    public RoleSelectScreen() {
        super(Component.translatable("human-and-dog.screen.role.title"));
    }

    @Override
    protected void init() {
        int w = 200;
        int h = 24;
        int x = width / 2 - w / 2;
        int y = height / 2 - 44;

        humanButton = addRenderableWidget(Button.builder(
                Component.translatable("human-and-dog.button.human"), b -> choose("HUMAN"))
                .bounds(x, y, w, h).build());

        dogButton = addRenderableWidget(Button.builder(
                Component.translatable("human-and-dog.button.dog"), b -> choose("DOG"))
                .bounds(x, y + 32, w, h).build());

        spectatorButton = addRenderableWidget(Button.builder(
                Component.translatable("human-and-dog.button.spectator"), b -> choose("SPECTATOR"))
                .bounds(x, y + 64, w, h).build());

        // Applies the taken flags right away so the first frame is already correct.
        refreshButtons();
    }

    /** 已被占用的角色按钮置灰；观察者始终可选。 */
    private void refreshButtons() {
        // The null checks let refreshButtons run safely before init has created the buttons.
        if (humanButton != null) humanButton.active = !ClientState.humanTaken;
        if (dogButton != null) dogButton.active = !ClientState.dogTaken;
        if (spectatorButton != null) spectatorButton.active = true;
    }

    private void choose(String role) {
        ClientPlayNetworking.send(new SelectRolePayload(role));
        // 发出后切到等待页
        Minecraft.getInstance().gui.setScreen(new WaitingScreen());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Refreshing before super draws the widgets means a role taken while the screen is open is
        // greyed out on the very next frame.
        refreshButtons();
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        String title = this.title.getString();
        // The title is 84 above centre, above the first button at 44 above.
        graphics.text(this.font, title, width / 2 - this.font.width(title) / 2, height / 2 - 84, 0xFFFFFFFF);

        Component hint = Component.translatable("human-and-dog.screen.role.hint");
        graphics.text(this.font, hint.getString(), width / 2 - this.font.width(hint.getString()) / 2, height / 2 + 56, 0xFFAAAAAA);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false; // 必须选角色，不允许 ESC 跳过
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
