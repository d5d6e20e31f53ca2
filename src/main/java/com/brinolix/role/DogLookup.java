/*
 * Answers whether a player entity is a dog and whether that dog is a baby. When GameSessions.get()
 * returns a session, the answer comes from that session's player data. When it returns null, the
 * answer comes from a static map of UUID to baby flag, which setClientDogs replaces as a whole.
 * Non-player entities are never dogs or babies.
 */
package com.brinolix.role;

import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * 狗识别助手。
 * - 服务端：查 GameSession。
 * - 客户端：查一份"活跃狗名单"镜像。
 */
public final class DogLookup {
    /**
     * Keys are the active dogs and values are their baby flags; only read when no session exists.
     */
    private static final Map<UUID, Boolean> CLIENT_DOGS = new HashMap<>();

    private DogLookup() {}

    /** 客户端同步活跃狗名单（uuid -> isBaby）。 */
    public static void setClientDogs(Map<UUID, Boolean> dogs) {
        // Clearing before copying makes each sync a full replacement, so players missing from the
        // new map stop counting as dogs.
        CLIENT_DOGS.clear();
        CLIENT_DOGS.putAll(dogs);
    }

    public static boolean isDog(Entity entity) {
        if (entity instanceof Player player) {
            GameSession s = GameSessions.get();
            if (s != null) return s.isDog(player.getUUID());
            // Membership alone decides dog status here; the baby value is ignored.
            return CLIENT_DOGS.containsKey(player.getUUID());
        }
        return false;
    }

    public static boolean isBaby(Entity entity) {
        if (entity instanceof Player player) {
            GameSession s = GameSessions.get();
            if (s != null) {
                PlayerData d = s.data(player.getUUID());
                // Both the DOG role and the baby flag must hold, so a baby flag left on a non-dog
                // gives false.
                return d != null && d.role == Role.DOG && d.baby;
            }
            // Boolean.TRUE.equals turns a missing entry (null) into false, so unknown players and
            // grown dogs both return false.
            return Boolean.TRUE.equals(CLIENT_DOGS.get(player.getUUID()));
        }
        return false;
    }
}
