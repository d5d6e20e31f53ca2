/*
 * Static client-side mirror of the game state: phase, countdown, the local role and whether the
 * human and dog roles are taken, plus per-UUID maps of dog visuals and side blocks. Payload
 * receivers in BrinoLixClient write it; screens, BondClient and key handling read it. reset
 * restores the startup values on disconnect. A UUID counts as a dog exactly when it has a
 * DogVisual entry.
 */
package com.brinolix.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;

/**
 * 客户端侧对游戏状态的镜像。由接收的网络载荷更新。
 */
public final class ClientState {
    /** {@link com.brinolix.net.payload.DogVisualPayload} 携带的狗外观数据。 */
    public record DogVisual(String variantId, int collarColor, boolean sitting, boolean hasArmor, boolean baby) {
    }
    /** 单只狗身上左右两侧的方块 ID（0=左 1=右）+ 是否点亮。 */
    public record DogBlocks(String leftId, String rightId, boolean leftLit, boolean rightLit) {
        /**
         * Side 0 gives the left value and any other index the right, e.g. id(1) and id(5) both
         * return rightId.
         */
        public String id(int zeroBasedSide) { return zeroBasedSide == 0 ? leftId : rightId; }
        public boolean lit(int zeroBasedSide) { return zeroBasedSide == 0 ? leftLit : rightLit; }
    }

    /**
     * These starting values match reset, so a fresh client is in WAITING_HUMAN with role NONE.
     */
    public static String phase = "WAITING_HUMAN";
    public static int countdown = 0;
    public static String myRole = "NONE";
    public static boolean humanTaken = false;
    public static boolean dogTaken = false;

    private static final Map<UUID, DogVisual> DOGS = new HashMap<>();
    private static final Map<UUID, DogBlocks> BLOCKS = new HashMap<>();

    private ClientState() {
    }

    public static void reset() {
        phase = "WAITING_HUMAN";
        countdown = 0;
        myRole = "NONE";
        humanTaken = false;
        dogTaken = false;
        DOGS.clear();
        BLOCKS.clear();
    }

    public static void putDog(UUID uuid, DogVisual visual) {
        DOGS.put(uuid, visual);
    }

    public static void removeDog(UUID uuid) {
        DOGS.remove(uuid);
    }

    public static DogVisual getDog(UUID uuid) {
        return DOGS.get(uuid);
    }

    public static boolean isDog(UUID uuid) {
        return DOGS.containsKey(uuid);
    }

    /** 每只狗是否为幼体。 */
    public static Map<UUID, Boolean> dogBabyFlags() {
        // Builds a new map on each call, so callers can change it without touching DOGS.
        Map<UUID, Boolean> m = new HashMap<>();
        DOGS.forEach((id, v) -> m.put(id, v.baby()));
        return m;
    }

    /** 是否为旁观者。使用服务端分配的角色标记，而非 Player.isSpectator()。 */
    public static boolean isSpectator() {
        // Because this checks the server-given role, a player in vanilla spectator mode with
        // another role is not counted here.
        return "SPECTATOR".equals(myRole);
    }

    public static boolean localPlayerIsDog() {
        // False when there is no local player.
        return Minecraft.getInstance().player != null && isDog(Minecraft.getInstance().player.getUUID());
    }

    /** 当前本人是否为狗，且处于坐下状态。 */
    public static boolean isLocalDogSitting() {
        var mc = Minecraft.getInstance();
        if (mc.player == null) return false;
        var vis = DOGS.get(mc.player.getUUID());
        // False when the local player has no visual entry, i.e. is not a dog.
        return vis != null && vis.sitting();
    }

    public static void putBlocks(UUID uuid, String leftId, String rightId, boolean leftLit, boolean rightLit) {
        // Each call replaces the whole entry for that UUID.
        BLOCKS.put(uuid, new DogBlocks(leftId, rightId, leftLit, rightLit));
    }

    public static DogBlocks getBlocks(UUID uuid) {
        return BLOCKS.get(uuid);
    }
}
