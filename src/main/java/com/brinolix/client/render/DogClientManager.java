/*
 * Keeps a client-only wolf model, plus up to two side block displays, in step with each player
 * that ClientState describes as a dog. It also closes the inventory and switches the camera for
 * the local dog. tick rebuilds everything when the level changes, creates missing wolves, copies
 * player state into them through sync, and then updates the block displays. Entities of players
 * who are no longer present are removed at the end of each pass. All state sits in static maps
 * keyed by player UUID.
 */
package com.brinolix.client.render;

import com.brinolix.BrinoLixMod;
import com.brinolix.client.ClientState;
import com.brinolix.client.DogDiscPlayer;
import com.brinolix.mechanic.DogMechanic;
import com.brinolix.role.DogLookup;
import com.mojang.math.Transformation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * 客户端：每 tick 依据 ClientState 与玩家位置，维护 DummyWolf 跟随层。
 * 同时在本地玩家成为狗时切换到第三人称视角。
 */
public final class DogClientManager {

    /**
     * Holds one wolf per dog player UUID. An entry is dropped when that player is no longer listed
     * as a dog in the level, or when the level changes.
     */
    private static final Map<UUID, DummyWolf> WOLVES = new HashMap<>();
    /**
     * Wolves and block displays share this counter, and it only counts down, so each client-only
     * entity gets a distinct negative id.
     */
    private static int nextId = -900000;
    
    /** 骑乘时 DummyWolf 的 Y 轴微调（抬高 0.1 格） */
    private static final double RIDING_WOLF_Y_OFFSET = 0.1;

    private static ClientLevel currentLevel;

    private DogClientManager() {
    }

    /**
     * 根据 DummyWolf 反向查找对应的客户端玩家实体（狗玩家）。
     */
    public static AbstractClientPlayer findDogPlayer(DummyWolf wolf) {
        // Scans the level's players linearly for the wolf's stored UUID. It returns null when
        // there is no level, the wolf has no UUID, or nothing matches.
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || wolf.getDogUUID() == null) return null;
        for (AbstractClientPlayer p : mc.level.players()) {
            if (p.getUUID().equals(wolf.getDogUUID())) return p;
        }
        return null;
    }

    public static void tick(Minecraft mc) {
        if (mc.level == null || mc.player == null) {
            clear();
            return;
        }
        ClientLevel level = mc.level;
        // The entities belong to one ClientLevel. After a world or dimension change, the old ones
        // are discarded before any new ones are made.
        if (level != currentLevel) {
            clear();
            currentLevel = level;
        }

        // 每 tick 把"哪些是幼狼"同步到 DogLookup
        DogLookup.setClientDogs(ClientState.dogBabyFlags());

        // 狗不能打开背包：关掉库存界面
        if (ClientState.isDog(mc.player.getUUID()) && mc.gui.screen() instanceof InventoryScreen) {
            // This runs every tick, so an inventory opened by a dog is closed again on the next
            // tick.
            mc.gui.setScreen(null);
        }
        // 本地玩家刚成为狗时切到第三人称（背后）——由客户端本地修改 cameraType，不走网络包
        boolean localIsDog = ClientState.isDog(mc.player.getUUID());
        // Only the false-to-true edge changes the camera, so a dog can still switch back to first
        // person afterwards.
        if (localIsDog && !wasLocalDog) {
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        }
        wasLocalDog = localIsDog;

        Set<UUID> present = new HashSet<>();
        // 世界中第一个非狗、非观察者的玩家，作为本地牵绳的持有者
        AbstractClientPlayer human = null;
        // Only the first match is used. With several humans, the leash goes to whichever one the
        // player list yields first; with none, no leash is set.
        for (AbstractClientPlayer pl : level.players()) {
            if (!ClientState.isDog(pl.getUUID()) && !pl.isSpectator()) { human = pl; break; }
        }

        for (AbstractClientPlayer player : level.players()) {
            UUID id = player.getUUID();
            ClientState.DogVisual visual = ClientState.getDog(id);
            // Players without dog visuals get no wolf and are left out of present, so any wolf
            // they still have is removed below.
            if (visual == null) continue;
            present.add(id);
            DummyWolf wolf = WOLVES.get(id);
            // 维度切换等情况下，旧的 DummyWolf 不在新 level 中，直接丢弃重建
            if (wolf != null && wolf.level() != level) {
                // discard removes the wolf from its own old level, not from the current one.
                discard(wolf);
                WOLVES.remove(id);
                wolf = null;
            }
            if (wolf == null) {
                // 纯客户端表现实体，直接构造并使用负数 id
                wolf = new DummyWolf(EntityTypes.WOLF, level);
                // The id is set before addEntity, and the same id is later passed to removeEntity
                // to take the wolf out.
                wolf.setId(nextId--);
                wolf.setDogUUID(id);
                level.addEntity(wolf);
                WOLVES.put(id, wolf);
            }
            sync(wolf, player, visual, human);
            ensureDogDimensions(player, visual);
        }

        tickBlockDisplays(level);

        // 清理已断开的狗
        Iterator<Map.Entry<UUID, DummyWolf>> it = WOLVES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, DummyWolf> e = it.next();
            if (!present.contains(e.getKey())) {
                level.removeEntity(e.getValue().getId(), Entity.RemovalReason.DISCARDED);
                it.remove();
            }
        }
    }

    /**
     * Copies position, rotation, animation, name, leash, appearance and health from the dog player
     * to its wolf every tick. It also pins the player's own max-health base value.
     */
    private static void sync(DummyWolf wolf, Player player, ClientState.DogVisual visual, Player human) {
        // While riding, the wolf takes its height from the vehicle plus RIDING_WOLF_Y_OFFSET,
        // while x and z still follow the player.
        boolean riding = player.isPassenger() && player.getVehicle() != null;
        Entity vehicle = riding ? player.getVehicle() : null;

        double x = player.getX();
        double z = player.getZ();
        double y = riding ? vehicle.getY() + RIDING_WOLF_Y_OFFSET : player.getY();
        wolf.setPos(x, y, z);

        // The previous-tick coordinates are copied too, so the renderer moves the wolf along the
        // same path as the player.
        wolf.xo = player.xo;
        wolf.yo = riding ? vehicle.yo + RIDING_WOLF_Y_OFFSET : player.yo;
        wolf.zo = player.zo;

        wolf.xOld = player.xOld;
        wolf.yOld = riding ? vehicle.yOld + RIDING_WOLF_Y_OFFSET : player.yOld;
        wolf.zOld = player.zOld;
        
        // 同步旋转插值帧
        wolf.yRotO = player.yRotO;
        wolf.xRotO = player.xRotO;
        wolf.yHeadRotO = player.yHeadRotO;

        // While riding, the previous position is overwritten with the current one. The wolf is
        // then drawn at the current spot with no interpolation from xo, yo and zo.
        if (riding) {
            wolf.xo = x;
            wolf.yo = y;
            wolf.zo = z;
        }

        // 根据玩家移动驱动狼的行走动画
        wolf.updateWalkAnimationFromPlayer();
        
        // 驱动狼的湿身抖动动画
        wolf.tickShake(player.isInWaterOrRain(), player.onGround());

        wolf.setYRot(player.getYRot());
        wolf.setXRot(player.getXRot());
        wolf.setYHeadRot(player.getYHeadRot());
        wolf.yBodyRot = player.yBodyRot;
        wolf.yBodyRotO = player.yBodyRotO;

        // 位置完全跟随玩家，狼自身不移动、不做物理
        wolf.setDeltaMovement(0, 0, 0);
        // Zero velocity and no physics keep the wolf's own tick from moving it off the copied
        // position.
        wolf.noPhysics = true;
        // 本地玩家第一人称时隐藏狼模型
        boolean selfFirstPerson = player == Minecraft.getInstance().player
                && Minecraft.getInstance().options.getCameraType().isFirstPerson();
        // The wolf is hidden only for the local player in first person; remote dogs and
        // third-person views keep it visible.
        wolf.setInvisible(selfFirstPerson);

        // 名字跟随狗玩家；名字不变时沿用原有的 Component。
        String plainName = player.getName().getString();
        // The existing Component is reused when its text matches, so a new literal is built only
        // when the name changes.
        Component wolfName =
                (wolf.getCustomName() != null && wolf.getCustomName().getString().equals(plainName))
                        ? wolf.getCustomName()
                        : Component.literal(plainName);
        wolf.setCustomName(wolfName);
        wolf.setCustomNameVisible(!selfFirstPerson);
        // 本地牵绳：把狼拴到人类玩家上，仅用于渲染
        if (human != null && wolf.getLeashHolder() != human) wolf.setLeashedTo(human, false);

        if (!wolf.isTame()) wolf.setTame(true, false);

        // 以玩家所在世界的注册表为准
        var reg = player.registryAccess().lookupOrThrow(Registries.WOLF_VARIANT);
        // The variant is looked up in the player's own registry. An id missing from it leaves the
        // wolf's current variant in place.
        reg.get(Identifier.parse(visual.variantId())).ifPresent(h -> wolf.setComponent(DataComponents.WOLF_VARIANT, h));
        wolf.setComponent(DataComponents.WOLF_COLLAR, DyeColor.byId(visual.collarColor()));

        wolf.setOrderedToSit(visual.sitting());
        wolf.setInSittingPose(visual.sitting());

        // 第一人称时不显示盔甲
        ItemStack armorStack = (visual.hasArmor() && !selfFirstPerson)
                ? new ItemStack(Items.WOLF_ARMOR)
                : ItemStack.EMPTY;
        // Armor shows only when the visual has it and the local first-person case is not active;
        // otherwise the body slot is emptied.
        wolf.setItemSlot(EquipmentSlot.BODY, armorStack);

        // Only a change in baby state triggers this, and the player's dimensions are refreshed
        // with it so the collision box follows.
        if (wolf.isBaby() != visual.baby()) {
            wolf.setBaby(visual.baby());
            player.refreshDimensions();
        }

        // 狼的生命值跟随玩家（至少 1，不超过狼的上限）
        wolf.setHealth(Math.max(1f, Math.min(player.getHealth(), wolf.getMaxHealth())));

        // 把玩家实体的最大生命基础值固定为 40
        AttributeInstance maxHpAttr =
                player.getAttribute(Attributes.MAX_HEALTH);
        // The 0.01 tolerance stops the base value being rewritten each tick once it equals
        // DogMechanic.DOG_MAX_HEALTH.
        if (maxHpAttr != null && Math.abs(maxHpAttr.getBaseValue() - DogMechanic.DOG_MAX_HEALTH) > 0.01) {
            maxHpAttr.setBaseValue(DogMechanic.DOG_MAX_HEALTH);
        }
    }

    /** 狗身两侧挂件方块的缩放（BlockDisplay，与 DummyWolf 一样纯客户端渲染）。 */
    private static final float BLOCK_SCALE = 0.28f;
    /** 挂件方块到身体中轴的水平距离 */
    private static final double BLOCK_SIDE_OFFSET = 0.36;
    /** 挂件方块相对玩家脚底的高度 */
    private static final double BLOCK_SIDE_HEIGHT = 0.55;
    /**
     * Holds two display slots per player UUID, indexed like the ClientState block slots. A null
     * slot means no block is shown there.
     */
    private static final Map<UUID, Display.BlockDisplay[]> BLOCK_DISPLAYS = new HashMap<>();

    /**
     * Creates, updates, places and removes the side block displays for each player that has
     * ClientState block data. It stops disc music for anyone who no longer carries a jukebox or is
     * no longer present.
     */
    private static void tickBlockDisplays(ClientLevel level) {
        Set<UUID> seen = new HashSet<>();
        for (AbstractClientPlayer player : level.players()) {
            UUID id = player.getUUID();
            ClientState.DogBlocks b = ClientState.getBlocks(id);
            if (b == null) continue;
            seen.add(id);
            // 两侧都不是唱片机时停止该狗的唱片音乐
            boolean hasJukebox = "minecraft:jukebox".equals(b.id(0)) || "minecraft:jukebox".equals(b.id(1));
            // This is checked every tick, so taking the jukebox out of both slots stops that
            // player's music on the next pass.
            if (!hasJukebox) DogDiscPlayer.stop(id);

            Display.BlockDisplay[] arr = BLOCK_DISPLAYS.computeIfAbsent(id, k -> new Display.BlockDisplay[2]);
            // Builds a sideways unit vector from the body yaw, for both the current and the
            // previous tick. For example, yaw 0 gives (1, 0), which places the blocks 0.36 apart
            // from the centre along x, one on each side.
            double yawRad = Math.toRadians(player.yBodyRot);
            double sideX = Math.cos(yawRad);
            double sideZ = Math.sin(yawRad);
            double prevYawRad = Math.toRadians(player.yBodyRotO);
            double prevSideX = Math.cos(prevYawRad);
            double prevSideZ = Math.sin(prevYawRad);
            for (int i = 0; i < 2; i++) {
                String blockId = b.id(i);
                Display.BlockDisplay d = arr[i];
                // A null or empty slot removes its display if one exists, so clearing a slot makes
                // the block vanish.
                if (blockId == null || blockId.isEmpty()) {
                    if (d != null) { level.removeEntity(d.getId(), Entity.RemovalReason.DISCARDED); arr[i] = null; }
                    continue;
                }
                Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(blockId));
                if (block == null) continue;
                BlockState state = block.defaultBlockState();
                // 槽位亮起时渲染成发光态
                if (b.lit(i) && state.hasProperty(AbstractFurnaceBlock.LIT)) {
                    // Only states with the furnace LIT property can glow; other blocks keep their
                    // default state even when the slot is lit.
                    state = state.setValue(AbstractFurnaceBlock.LIT, true);
                }

                // A new display gets its state and size once, when created. Later ticks replace
                // the state only when it differs by reference, as when the lit flag toggles.
                if (d == null) {
                    // 纯客户端显示实体，直接构造并使用负数 id
                    d = new Display.BlockDisplay(EntityTypes.BLOCK_DISPLAY, level);
                    d.setId(nextId--);
                    level.addEntity(d);
                    d.setBlockState(state);
                    d.setWidth(BLOCK_SCALE);
                    d.setHeight(BLOCK_SCALE);
                    arr[i] = d;
                    BrinoLixMod.LOGGER.info("[HD] 创建挂件方块显示 {}（{} 侧）", blockId, i == 0 ? "左" : "右");
                } else if (d.getBlockState() != state) {
                    // 发光态变化时跟着换掉显示方块
                    d.setBlockState(state);
                }

                // 方块绕垂直轴转，使其面向当前转动的身体轮廓 (i==0左面向左侧，i==1右面向右侧)
                double blockYawRad = yawRad + (i == 0 ? -Math.PI / 2.0 : Math.PI / 2.0);
                // Each block is turned a quarter turn from the body yaw, one way for slot 0 and
                // the other way for slot 1. The angle is negated before the rotation is built.
                Quaternionf rot = new Quaternionf().rotationY((float) -blockYawRad);
                
                // 方块以角为原点缩放；抵消几何中心旋转后的偏移，使其绕中心旋转
                Vector3f trans = new Vector3f(BLOCK_SCALE / 2, 0, BLOCK_SCALE / 2);
                // Negating the rotated half-size offset puts the block's horizontal centre on the
                // display position. With scale 0.28, the offset before rotation is (0.14, 0,
                // 0.14), and the translation is the negative of that offset after rotation.
                trans.rotate(rot);
                Vector3f finalTrans = new Vector3f(-trans.x, 0, -trans.z);
                
                d.setTransformation(new Transformation(
                        finalTrans,
                        rot,
                        new Vector3f(BLOCK_SCALE, BLOCK_SCALE, BLOCK_SCALE),
                        new Quaternionf()));
                
                // Yaw is held at zero, so the whole orientation comes from the transformation.
                d.setYRot(0);
                d.yRotO = 0;
                d.tick();
                
                // The sign picks the side: slot 0 goes against the side vector and slot 1 along
                // it.
                double sign = (i == 0) ? -1.0 : 1.0;
                double px = player.getX() + sideX * BLOCK_SIDE_OFFSET * sign;
                double py = player.getY() + BLOCK_SIDE_HEIGHT;
                double pz = player.getZ() + sideZ * BLOCK_SIDE_OFFSET * sign;
                
                // The previous position uses the player's previous position and previous body yaw,
                // so the block follows the body smoothly between ticks.
                double prevPx = player.xo + prevSideX * BLOCK_SIDE_OFFSET * sign;
                double prevPy = player.yo + BLOCK_SIDE_HEIGHT;
                double prevPz = player.zo + prevSideZ * BLOCK_SIDE_OFFSET * sign;
                
                d.setPos(px, py, pz);
                d.xo = prevPx;
                d.yo = prevPy;
                d.zo = prevPz;
                d.xOld = prevPx;
                d.yOld = prevPy;
                d.zOld = prevPz;
            }
        }
        // 回收已不在世界中的玩家的方块显示
        Iterator<Map.Entry<UUID, Display.BlockDisplay[]>> it = BLOCK_DISPLAYS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Display.BlockDisplay[]> e = it.next();
            if (!seen.contains(e.getKey())) {
                for (Display.BlockDisplay d : e.getValue()) {
                    if (d != null) level.removeEntity(d.getId(), Entity.RemovalReason.DISCARDED);
                }
                it.remove();
                DogDiscPlayer.stop(e.getKey());
            }
        }
    }

    /** 清理所有客户端表现实体与唱片播放 */
    public static void clear() {
        // Each entity is discarded through its own level. Then both maps are emptied and
        // currentLevel is forgotten, so the next tick starts fresh.
        for (DummyWolf w : WOLVES.values()) discard(w);
        for (Display.BlockDisplay[] arr : BLOCK_DISPLAYS.values()) {
            for (Display.BlockDisplay d : arr) if (d != null) discard(d);
        }
        BLOCK_DISPLAYS.clear();
        WOLVES.clear();
        currentLevel = null;
        DogDiscPlayer.clear();
    }

    /**
     * Holds the local-dog flag from the previous tick, used to catch the moment the local player
     * becomes a dog.
     */
    private static boolean wasLocalDog = false;

    /**
     * Compares the player's collision height with 0.425 for a baby or 0.85 otherwise. If it is off
     * by more than 0.01, it asks the player to recompute its dimensions and logs the old and new
     * heights.
     */
    private static void ensureDogDimensions(Player player, ClientState.DogVisual visual) {
        float expectedHeight = visual.baby() ? 0.425f : 0.85f;
        if (Math.abs(player.getBbHeight() - expectedHeight) > 0.01f) {
            float old = player.getBbHeight();
            player.refreshDimensions();
            BrinoLixMod.LOGGER.info("[HD] 客户端碰撞箱 {} -> {}（{}）", old, player.getBbHeight(), player.getName().getString());
        }
    }

    private static void discard(Entity e) {
        // An entity whose level is a ClientLevel is removed from that level by id; otherwise it is
        // only marked removed.
        if (e.level() instanceof ClientLevel cl) cl.removeEntity(e.getId(), Entity.RemovalReason.DISCARDED);
        else e.setRemoved(Entity.RemovalReason.DISCARDED);
    }
}
