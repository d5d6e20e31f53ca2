/*
 * Registers two key mappings and a client tick handler that turns presses into server payloads. B
 * sends a bark while the local player is a dog, and G asks for blocks while the local role is
 * HUMAN. Presses made in the wrong role are consumed and dropped.
 */
package com.brinolix.client;

import com.brinolix.BrinoLixMod;
import com.brinolix.net.payload.BarkPayload;
import com.brinolix.net.payload.TakeBlocksPayload;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;

/** 自定义按键：狗叫、取方块。 */
public final class ModKeybinds {

    /**
     * The category is registered under human-and-dog:keys through BrinoLixMod.id.
     */
    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
            BrinoLixMod.id("keys"));

    /** 狗叫：仅狗侧客户端发送 BarkPayload。 */
    public static final KeyMapping BARK = new KeyMapping(
            "key.human-and-dog.bark",
            66, // B
            CATEGORY);

    /** 取方块：仅在人类侧客户端发送 TakeBlocksPayload。 */
    public static final KeyMapping TAKE_BLOCKS = new KeyMapping(
            "key.human-and-dog.take_blocks",
            71, // G
            CATEGORY);

    private ModKeybinds() {
    }

    /**
     * Called once from client init; both keys must be registered before the tick handler can see
     * their clicks.
     */
    public static void register() {
        KeyMappingHelper.registerKeyMapping(BARK);
        KeyMappingHelper.registerKeyMapping(TAKE_BLOCKS);

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // 每帧消费所有点击，避免积压。
            while (BARK.consumeClick()) {
                // Dog status comes from having a visual entry, not from myRole, so a player the
                // server has not yet sent a visual for cannot bark.
                if (ClientState.localPlayerIsDog()) {
                    ClientPlayNetworking.send(new BarkPayload());
                }
            }
            while (TAKE_BLOCKS.consumeClick()) {
                // Unlike barking, this gate uses the server-assigned role string.
                if ("HUMAN".equals(ClientState.myRole)) {
                    ClientPlayNetworking.send(new TakeBlocksPayload());
                }
            }
        });
    }

}
