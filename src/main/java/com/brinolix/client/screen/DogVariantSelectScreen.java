/*
 * Reads every wolf variant key from the client level's registry and sorts them by path. It lays
 * them out as buttons in two columns, and each button sends that variant's full id to the server,
 * then switches to WaitingScreen. The screen pauses the game and ignores Esc.
 */
package com.brinolix.client.screen;

import com.brinolix.net.payload.SelectDogVariantPayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.wolf.WolfVariant;

/**
 * 狗玩家的毛色选择：按注册表中的狼变种生成两列按钮。
 */
public class DogVariantSelectScreen extends Screen {

    public DogVariantSelectScreen() {
        super(Component.translatable("human-and-dog.screen.variant.title"));
    }

    @Override
    protected void init() {
        List<Identifier> variants = new ArrayList<>();
        Minecraft mc = Minecraft.getInstance();
        // With no level loaded the list stays empty, so only the title is drawn and the player
        // cannot pick anything.
        if (mc.level != null) {
            Registry<WolfVariant> registry = mc.level.registryAccess()
                    .lookupOrThrow(Registries.WOLF_VARIANT);
            for (Identifier id : registry.keySet()) {
                variants.add(id);
            }
        }
        // Sorting uses only the path and ignores the namespace. List.sort is stable, so ids with
        // equal paths keep their key-set order.
        variants.sort(Comparator.comparing(Identifier::getPath));

        int columns = 2;
        int btnW = 150;
        int btnH = 20;
        int gap = 4;
        // totalW is 2 * 150 + 4 = 304, so startX = width / 2 - 152 centres both columns.
        int totalW = columns * btnW + gap;
        int startX = width / 2 - totalW / 2;
        int startY = 44;

        for (int i = 0; i < variants.size(); i++) {
            Identifier id = variants.get(i);
            int col = i % columns;
            int row = i / columns;
            int x = startX + col * (btnW + gap);
            // Example: i = 3 gives column 1, row 1, so x = startX + 154 and y = 44 + 24 = 68.
            int y = startY + row * (btnH + gap);
            // 没有翻译时直接显示 id 的路径
            Component label = Component.translatableWithFallback(
                    "human-and-dog.variant." + id.getPath(), id.getPath());
            // The label uses only the path, but the payload carries the full id string including
            // its namespace.
            addRenderableWidget(Button.builder(label, b -> choose(id.toString()))
                    .bounds(x, y, btnW, btnH).build());
        }
    }

    private void choose(String variantId) {
        ClientPlayNetworking.send(new SelectDogVariantPayload(variantId));
        // 发出后切到等待页
        Minecraft.getInstance().gui.setScreen(new WaitingScreen());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        String title = this.title.getString();
        // The title is at a fixed y of 22, above the first button row at 44, whatever the screen
        // height.
        graphics.text(this.font, title, width / 2 - this.font.width(title) / 2, 22, 0xFFFFFFFF);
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
