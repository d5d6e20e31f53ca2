/*
 * Server-side entry point: on mod initialization it registers network payloads and receivers, the
 * admin command and the gameplay mechanics, then wires server lifecycle, connection and tick
 * events to one game session held by GameSessions. The session is created once the server has
 * started and torn down when it begins stopping. Join and disconnect work is queued with
 * server.execute so it runs on the server thread. The disconnect and tick handlers skip their work
 * when no session exists.
 */
package com.brinolix;

import com.brinolix.command.HdCommand;
import com.brinolix.mechanic.DeathMechanic;
import com.brinolix.mechanic.DimensionMechanic;
import com.brinolix.mechanic.DogMechanic;
import com.brinolix.net.ModNetworking;
import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 人狗同行 —— 服务端入口。
 *
 * <p>注册公共网络载荷 + 服务端接收器 + 管理指令 + 各玩法机制，并按服务器生命周期/
 * 连接/Tick 事件驱动单例 {@link GameSession} 的 `start / stop / onJoin / onLeave / tick`。
 */
public class BrinoLixMod implements ModInitializer {
    public static final String MOD_ID = "human-and-dog";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[人狗同行] 服务端初始化");

        ModNetworking.registerCommon();
        ModNetworking.registerServerReceivers();

        HdCommand.registerCallback();
        DogMechanic.register();
        DeathMechanic.register();
        DimensionMechanic.register();

        // 开始：创建单例会话并开启作弊
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            GameSessions.start(server);
            // Commands are switched on in the world data here and again on every join.
            server.getWorldData().setAllowCommands(true);
        });
        // 结束：拆除会话
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> GameSessions.stop());

        // 玩家加入：开启作弊并交给会话处理
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> server.execute(() -> {
            server.getWorldData().setAllowCommands(true);
            // Unlike the disconnect and tick handlers, join calls require instead of checking get
            // for null, so it expects the session created at SERVER_STARTED to exist.
            GameSession session = GameSessions.require(server);
            session.onJoin(handler.getPlayer());
        }));

        // 玩家断开：从会话移除
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> server.execute(() -> {
            GameSession session = GameSessions.get();
            if (session != null) {
                session.onLeave(handler.getPlayer());
            }
        }));

        // 每 Tick：会话存在时推进
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            GameSession session = GameSessions.get();
            if (session != null) {
                session.tick();
            }
        });
    }

    /**
     * Builds an identifier in the mod's namespace, e.g. id("keys") gives human-and-dog:keys.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
