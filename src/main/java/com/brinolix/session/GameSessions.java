/*
 * Keeps one static GameSession for the server. start replaces it with a new session loaded from
 * the save, and stop clears it so get returns null. require creates a session without loading the
 * save, and only when none exists.
 */
package com.brinolix.session;

import net.minecraft.server.MinecraftServer;

/**
 * 持有服务器级 GameSession 单例，
 * 公用代码可以统一写成 GameSessions.get()。
 */
public final class GameSessions {
    private static GameSession current;

    private GameSessions() {
    }

    public static GameSession start(MinecraftServer server) {
        current = new GameSession(server);
        current.loadFromSave();
        return current;
    }

    public static void stop() {
        // Once this runs, get returns null, which DogLookup takes as the cue to use its
        // client-side map.
        current = null;
    }

    public static GameSession get() {
        return current;
    }

    /** 保证一定有个会话对象可用，兜底初始化。 */
    public static GameSession require(MinecraftServer server) {
        if (current == null) {
            current = new GameSession(server);
        }
        return current;
    }
}
