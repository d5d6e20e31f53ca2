/*
 * Client entry point: registers keybinds, tick hooks and a receiver for each server payload, and
 * turns those payloads into updates to ClientState, dog visuals, disc sounds and screens.
 * Receivers run on the network thread, so state and screen changes are posted to the client thread
 * with execute. GameStatePayload is the exception: it stores phase and countdown before queuing
 * its screen logic. Screens follow the phase and the local role, and a tick fallback reopens the
 * waiting or role screen if it is closed during a waiting phase. Disconnect clears the dog
 * renderer and ClientState.
 */
package com.brinolix.client;

import com.brinolix.BrinoLixMod;
import com.brinolix.client.render.DogClientManager;
import com.brinolix.client.screen.CountdownScreen;
import com.brinolix.client.screen.DogAgeSelectScreen;
import com.brinolix.client.screen.DogVariantSelectScreen;
import com.brinolix.client.screen.RoleSelectScreen;
import com.brinolix.client.screen.WaitingScreen;
import com.brinolix.net.payload.ClearDogVisualPayload;
import com.brinolix.net.payload.DiscPayload;
import com.brinolix.net.payload.DogBlocksPayload;
import com.brinolix.net.payload.DogVisualPayload;
import com.brinolix.net.payload.GameStatePayload;
import com.brinolix.net.payload.OpenDogAgeScreenPayload;
import com.brinolix.net.payload.OpenDogVariantScreenPayload;
import com.brinolix.net.payload.OpenRoleScreenPayload;
import com.brinolix.net.payload.RoleStatePayload;

import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class BrinoLixClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ModKeybinds.register();

        // 驱动所有狗的视觉
        ClientTickEvents.END_CLIENT_TICK.register(DogClientManager::tick);

        // 安全网：处于等待阶段、本人在场且没有任何屏幕时，按角色重新打开对应界面。
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The fallback only acts when no screen is open, so it reopens a screen the player
            // closed.
            if (client.player == null) return;
            if (client.gui.screen() != null) return;
            String ph = ClientState.phase;
            boolean atScreen = "WAITING_HUMAN".equals(ph) || "WAITING_DOGS".equals(ph) || "WAITING_PARTNER".equals(ph);
            if (!atScreen) return;
            // Human and dog roles get the waiting screen in any waiting phase, while NONE gets the
            // role picker only in WAITING_HUMAN; SPECTATOR gets nothing.
            if ("HUMAN".equals(ClientState.myRole) || "DOG".equals(ClientState.myRole)) {
                client.gui.setScreen(new WaitingScreen());
            } else if ("NONE".equals(ClientState.myRole) && "WAITING_HUMAN".equals(ph)) {
                client.gui.setScreen(new RoleSelectScreen());
            }
        });

        // 连接断开时重置一切
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            DogClientManager.clear();
            ClientState.reset();
        });

        // ================== 服务器驱动的界面开窗 ==================
        ClientPlayNetworking.registerGlobalReceiver(OpenRoleScreenPayload.TYPE,
                (p, ctx) -> ctx.client().execute(() -> ctx.client().gui.setScreen(new RoleSelectScreen())));
        ClientPlayNetworking.registerGlobalReceiver(OpenDogAgeScreenPayload.TYPE,
                (p, ctx) -> ctx.client().execute(() -> ctx.client().gui.setScreen(new DogAgeSelectScreen())));
        ClientPlayNetworking.registerGlobalReceiver(OpenDogVariantScreenPayload.TYPE,
                (p, ctx) -> ctx.client().execute(() -> ctx.client().gui.setScreen(new DogVariantSelectScreen())));

        // ================== 状态机 → 屏幕流转 ==================
        //   WAITING_HUMAN   → 尚未选角色时打开 RoleSelectScreen
        //   WAITING_DOGS    → WaitingScreen（不覆盖选择界面）
        //   WAITING_PARTNER → WaitingScreen（不覆盖狗的配置界面）
        //   COUNTDOWN       → CountdownScreen
        //   PLAYING         → 关闭流程界面
        ClientPlayNetworking.registerGlobalReceiver(GameStatePayload.TYPE, (payload, ctx) -> {
            // These fields are written in the receiver itself, before the queued screen switch,
            // unlike the other payloads, which set state inside execute.
            ClientState.phase = payload.phase();
            ClientState.countdown = payload.countdown();
            ctx.client().execute(() -> {
                Minecraft mc = ctx.client();
                // The screen is read when the queued task runs, so each check is made against
                // whatever is open at that moment.
                Screen current = mc.gui.screen();
                switch (payload.phase()) {
                    case "WAITING_HUMAN" -> {
                        // 仅在自己还没选角色时打开 RoleSelectScreen。
                        if (!(current instanceof RoleSelectScreen) && "NONE".equals(ClientState.myRole)) {
                            mc.gui.setScreen(new RoleSelectScreen());
                        }
                    }
                    // The waiting screen replaces anything except the dog setup screens and the
                    // role picker, so a player still choosing is not cut off; spectators keep
                    // their current screen.
                    case "WAITING_DOGS" -> {
                        // 旁观者不开；不覆盖狗的配置界面和角色选择界面。
                        if (!ClientState.isSpectator() && !(current instanceof DogVariantSelectScreen)
                                && !(current instanceof DogAgeSelectScreen)
                                && !(current instanceof RoleSelectScreen)) {
                            mc.gui.setScreen(new WaitingScreen());
                        }
                    }
                    // Unlike WAITING_DOGS, an open role picker may be replaced here.
                    case "WAITING_PARTNER" -> {
                        // 旁观者不开；不覆盖狗的配置界面。
                        if (!ClientState.isSpectator() && !(current instanceof DogVariantSelectScreen)
                                && !(current instanceof DogAgeSelectScreen)) {
                            mc.gui.setScreen(new WaitingScreen());
                        }
                    }
                    // The countdown opens unconditionally, over any screen and for spectators too.
                    case "COUNTDOWN" -> mc.gui.setScreen(new CountdownScreen());
                    case "PLAYING" -> {
                        // 只关闭流程相关的界面，其他界面保留。
                        if (current instanceof RoleSelectScreen || current instanceof WaitingScreen
                                || current instanceof DogAgeSelectScreen || current instanceof DogVariantSelectScreen
                                || current instanceof CountdownScreen) {
                            // setScreen(null) returns to the game view; screens unrelated to the
                            // setup flow stay open.
                            mc.gui.setScreen(null);
                        }
                    }
                    // Unknown phases leave the screen alone, though the phase string has already
                    // been stored.
                    default -> {
                    }
                }
            });
        });

        // ================== 每人状态（同步） ==================
        ClientPlayNetworking.registerGlobalReceiver(RoleStatePayload.TYPE, (payload, ctx) -> {
            ctx.client().execute(() -> {
                ClientState.humanTaken = payload.humanTaken();
                ClientState.dogTaken = payload.dogTaken();
                // myRole feeds the tick fallback, the WAITING_HUMAN check and
                // ClientState.isSpectator.
                ClientState.myRole = payload.myRole();
                // 被指定为旁观者时，关闭等待界面或角色选择界面。
                Minecraft mc = ctx.client();
                Screen cur = mc.gui.screen();
                // Only the waiting screen and role picker are closed for a new spectator; dog
                // setup and countdown screens stay.
                if ("SPECTATOR".equals(payload.myRole()) && (cur instanceof WaitingScreen || cur instanceof RoleSelectScreen)) {
                    mc.gui.setScreen(null);
                }
            });
        });

        // ================== 狗视觉 ==================
        ClientPlayNetworking.registerGlobalReceiver(DogVisualPayload.TYPE, (payload, ctx) -> {
            ctx.client().execute(() -> {
                // Storing a visual also marks that UUID as a dog for ClientState.isDog, which
                // decides partners in BondClient and whether the bark key sends.
                UUID u = UUID.fromString(payload.uuid());
                ClientState.putDog(u, new ClientState.DogVisual(
                        payload.variantId(), payload.collarColor(), payload.sitting(), payload.hasArmor(), payload.baby()));
            });
        });

        // ================== 狗身上的挂件方块数据 ==================
        ClientPlayNetworking.registerGlobalReceiver(DogBlocksPayload.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> {
                    // Block data is kept in its own map, so removing a dog's visual later does not
                    // remove its blocks.
                    ClientState.putBlocks(UUID.fromString(payload.uuid()), payload.leftId(), payload.rightId(), payload.leftLit(), payload.rightLit());
                    BrinoLixMod.LOGGER.info("[HD] 收到挂件数据 {}：左={} 右={}", payload.uuid(), payload.leftId(), payload.rightId());
                }));

        // ================== 音乐盘播放 ==================
        ClientPlayNetworking.registerGlobalReceiver(DiscPayload.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> DogDiscPlayer.play(payload)));
        // Dropping the visual makes isDog false for that player, so they leave partner lookup and
        // lose the bark key.
        ClientPlayNetworking.registerGlobalReceiver(ClearDogVisualPayload.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> {
                    ClientState.removeDog(UUID.fromString(payload.uuid()));
                }));
    }

}
