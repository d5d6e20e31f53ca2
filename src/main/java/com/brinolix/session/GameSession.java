/*
 * Runs the server side of a cooperative game in which one player is the human, one is the dog and
 * anyone else watches as a spectator. Each player's record lives in a map keyed by UUID, while
 * humanId, dogIds and spectatorIds act as indexes that the join, role-change and swap paths keep
 * in line with those records. Role choices call recheckStart, which holds the phase in a waiting
 * state until an online human and an online dog with a confirmed variant are both present, and
 * then starts or resumes play. tick runs every server tick: it writes virtual container contents
 * back to the records, advances furnaces carried by dogs, pins players during the death-link
 * countdown and applies the leash and dog mechanics. loadFromSave must run before save does
 * anything, and every visible change reaches clients as a network payload.
 */
package com.brinolix.session;

import com.brinolix.BrinoLixMod;
import com.brinolix.dev.DevFlags;
import com.brinolix.mechanic.DogMechanic;
import com.brinolix.mechanic.LeashMechanic;
import com.brinolix.mechanic.RespawnMechanic;
import com.brinolix.mixin.FurnaceAccessor;
import com.brinolix.net.payload.ClearDogVisualPayload;
import com.brinolix.net.payload.DiscPayload;
import com.brinolix.net.payload.DogBlocksPayload;
import com.brinolix.net.payload.DogVisualPayload;
import com.brinolix.net.payload.GameStatePayload;
import com.brinolix.net.payload.OpenDogAgeScreenPayload;
import com.brinolix.net.payload.OpenDogVariantScreenPayload;
import com.brinolix.net.payload.OpenRoleScreenPayload;
import com.brinolix.net.payload.RoleStatePayload;
import com.brinolix.role.PlayerData;
import com.brinolix.role.Role;
import com.brinolix.save.ModSaveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.BeaconMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.LecternMenu;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.JukeboxPlayable;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.BeaconBlock;
import net.minecraft.world.level.block.BlastFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BrewingStandBlock;
import net.minecraft.world.level.block.CartographyTableBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.CrafterBlock;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.DropperBlock;
import net.minecraft.world.level.block.EnchantingTableBlock;
import net.minecraft.world.level.block.EnderChestBlock;
import net.minecraft.world.level.block.GrindstoneBlock;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.LoomBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.SmithingTableBlock;
import net.minecraft.world.level.block.SmokerBlock;
import net.minecraft.world.level.block.StonecutterBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlastFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.entity.SmokerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;

/**
 * 服务端对局会话。负责：参与者选择、共同出生点、倒计时、死亡联动、成长、牵绳限速。
 * 所有状态由服务端驱动，客户端通过 payload 同步。
 */
public class GameSession {

    /** 人狗之间允许的最大牵绊距离。 */
    public static final double MAX_BOND_DISTANCE = 15.0;

    /** 死亡联动复活倒计时（秒）。 */
    public static final int RESPAWN_COUNTDOWN_SECONDS = 3;

    /** 参与者上限（人 + 1 只狗）。 */
    public static final int MAX_PARTICIPANTS = 2;

    private final MinecraftServer server;
    /**
     * Records are created on first join and kept through every role change. The role stored here
     * is what roleCount, isDog and dogs() read, and it counts offline players too.
     */
    private final Map<UUID, PlayerData> players = new HashMap<>();

    /**
     * The field is only reassigned through setPhase, which logs the change but sends nothing, so
     * callers follow it with syncAll, syncIfChanged or syncTo.
     */
    private GamePhase phase = GamePhase.WAITING_HUMAN;
    /**
     * The single human slot; null means it is free. isHuman compares against this id only, so a
     * record whose role is HUMAN does not count as the human unless its UUID is stored here.
     */
    private UUID humanId;
    /**
     * Duplicates are avoided by contains checks before each add. syncRoleState reads this list to
     * report whether the dog slot is taken, but isRoleAvailable counts DOG records instead.
     */
    private final List<UUID> dogIds = new ArrayList<>();
    /**
     * startGame reads this list to bring spectators to the spawn point.
     */
    private final List<UUID> spectatorIds = new ArrayList<>();

    /** 人狗共享的复活点。 */
    private GlobalPos sharedRespawn;

    /** 从已开始的存档载入时为 true；条件满足时直接继续游戏而不重新开局。 */
    private boolean loadedFromSave = false;
    /**
     * Stays null until loadFromSave runs, and save() does nothing while it is null.
     */
    private ModSaveData saveData;

    /**
     * Set to RESPAWN_COUNTDOWN_SECONDS * 20 by triggerDeathLink and decremented once per tick
     * while the phase is COUNTDOWN.
     */
    private int countdownTicks;
    /** 倒计时当前显示的秒数。 */
    private int countdownLastSecond = -1;

    /** 上一次广播的状态签名，用于避免重复同步。 */
    private String lastBroadcastSignature;

    /**
     * Counts ticks spent in PLAYING only; at 100 it resets and every dog visual is sent again.
     */
    private int visualResyncTicks;
    /**
     * 倒计时期间记录参与者的原位，每 tick 把速度清零并钉回原处。
     */
    private final Map<UUID, FrozenSpot> freezeSpots = new HashMap<>();
    /** 游戏中断线、尚未回来的参与者。 */
    private final Set<UUID> offlineParticipants = new HashSet<>();

    /**
     * The level is stored with the coordinates so a player is only pinned back while still in the
     * same level.
     */
    private record FrozenSpot(ServerLevel level, double x, double y, double z) {}

    /**
     * The constructor only stores the server; loadFromSave must be called before save() writes
     * anything.
     */
    public GameSession(MinecraftServer server) {
        this.server = server;
    }

    // ===================== 存档 =====================

    /** 服务器启动时从世界存档读取本局。 */
    public void loadFromSave() {
        // In SOLO dev mode the save format self-test runs before the real load.
        if (DevFlags.SOLO) {
            ModSaveData.selfTest(server.registryAccess());
        }
        ServerLevel overworld = server.overworld();
        this.saveData = ModSaveData.load(overworld);
        players.clear();
        dogIds.clear();
        spectatorIds.clear();
        // Entries are keyed by UUID string, and any key that does not parse as a UUID is skipped
        // without creating a record.
        for (Map.Entry<String, ModSaveData.SavedPlayer> e : saveData.players.entrySet()) {
            UUID uuid;
            try { uuid = UUID.fromString(e.getKey()); } catch (IllegalArgumentException ex) { continue; }
            ModSaveData.SavedPlayer sp = e.getValue();
            PlayerData pd = new PlayerData(uuid);
            // An unknown role name still keeps the record, but the player falls back to NONE and
            // will be offered the role screen again.
            try { pd.role = Role.valueOf(sp.role()); } catch (IllegalArgumentException ex) { pd.role = Role.NONE; }
            pd.dogVariant = sp.dogVariant();
            pd.variantConfirmed = sp.variantConfirmed();
            pd.collarColor = sp.collarColor();
            pd.baby = sp.baby();
            // ageConfirmed is not among the fields save() writes, so every loaded player is
            // treated as having already chosen an age.
            pd.ageConfirmed = true;
            pd.ageLocked = sp.ageLocked();
            pd.growthTicks = sp.growthTicks();
            pd.leftBlock = sp.leftBlock();
            pd.rightBlock = sp.rightBlock();
            pd.leftItems = new ArrayList<>(sp.leftItems());
            pd.rightItems = new ArrayList<>(sp.rightItems());
            // Only the presence of armor is saved, so a fresh default wolf armor stack is created
            // on load.
            if (sp.hasArmor()) pd.wolfArmor = new ItemStack(Items.WOLF_ARMOR);
            players.put(uuid, pd);
            // The index lists are rebuilt from roles here; the contains checks keep each UUID from
            // being added twice.
            if (pd.role == Role.DOG && !dogIds.contains(uuid)) dogIds.add(uuid);
            if (pd.role == Role.SPECTATOR && !spectatorIds.contains(uuid)) spectatorIds.add(uuid);
        }
        // An empty string stands for no human; a string that does not parse also leaves the slot
        // null.
        if (!saveData.humanId.isEmpty()) {
            try { humanId = UUID.fromString(saveData.humanId); } catch (IllegalArgumentException ex) { humanId = null; }
        }
        this.sharedRespawn = saveData.respawn;
        // A started save goes to WAITING_DOGS with loadedFromSave set, so recheckStart resumes
        // play in place and does not call startGame to regroup everyone.
        if (saveData.started) {
            this.loadedFromSave = true;
            setPhase(GamePhase.WAITING_DOGS);
        }
        BrinoLixMod.LOGGER.info("[人狗同行] 从存档恢复：玩家 {} 人，已开始={}", players.size(), loadedFromSave);
    }

    /** 把当前会话状态写入世界存档。玩法变更后调用。 */
    public void save() {
        // Before loadFromSave there is nowhere to write, so this returns silently.
        if (saveData == null) return;
        Map<String, ModSaveData.SavedPlayer> map = new HashMap<>();
        for (Map.Entry<UUID, PlayerData> e : players.entrySet()) {
            PlayerData d = e.getValue();
            // The argument order mirrors the fields read back in loadFromSave; armor is written as
            // a boolean from whether the stack is empty.
            map.put(e.getKey().toString(), new ModSaveData.SavedPlayer(
                    d.role.name(), d.dogVariant, d.variantConfirmed, d.collarColor,
                    !d.wolfArmor.isEmpty(), d.baby, d.ageLocked, d.growthTicks,
                    d.leftBlock, d.rightBlock, d.leftItems, d.rightItems));
        }
        saveData.players = map;
        saveData.humanId = humanId == null ? "" : humanId.toString();
        // The started flag is sticky: once any save sees PLAYING or COUNTDOWN it stays true, even
        // after the phase later drops back to a waiting state.
        saveData.started = saveData.started || phase == GamePhase.PLAYING || phase == GamePhase.COUNTDOWN;
        saveData.respawn = sharedRespawn;
        // markChanged flags the saved data so the world writes it on its next save.
        saveData.markChanged();
    }

    // ===================== 查询 =====================

    public MinecraftServer getServer() { return server; }
    public GamePhase getPhase() { return phase; }
    public boolean isPaused() { return phase.isPaused(); }

    /**
     * Returns null for a UUID that has never joined or been loaded, so callers check for null.
     */
    public PlayerData data(UUID uuid) { return players.get(uuid); }
    public PlayerData data(ServerPlayer player) { return players.get(player.getUUID()); }

    public Role roleOf(UUID uuid) {
        PlayerData d = players.get(uuid);
        return d == null ? Role.NONE : d.role;
    }

    public boolean isDog(UUID uuid) { return roleOf(uuid) == Role.DOG; }
    /**
     * Only the stored humanId counts here, not the role in the record.
     */
    public boolean isHuman(UUID uuid) { return humanId != null && humanId.equals(uuid); }
    /**
     * Spectators and players with role NONE are not participants.
     */
    public boolean isParticipant(UUID uuid) { return isHuman(uuid) || isDog(uuid); }

    /** 在线的人（不在线返回 null）。 */
    public ServerPlayer human() {
        // PlayerList.getPlayer gives null for a player who is not connected, so an offline human
        // also yields null.
        return humanId == null ? null : server.getPlayerList().getPlayer(humanId);
    }

    /**
     * The list is built from connected players whose record role is DOG, not from dogIds, so
     * offline dogs never appear and the order follows the server's player list.
     */
    public List<ServerPlayer> dogs() {
        List<ServerPlayer> result = new ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            PlayerData d = players.get(p.getUUID());
            if (d != null && d.role == Role.DOG) result.add(p);
        }
        return result;
    }

    /**
     * Every record is counted, online or offline, which is why an offline dog still fills the dog
     * slot.
     */
    public int roleCount(Role role) {
        int n = 0;
        for (PlayerData d : players.values()) {
            if (d.role == role) n++;
        }
        return n;
    }

    /** 全部在线参与者（人 + 狗）。 */
    public List<ServerPlayer> allParticipants() {
        List<ServerPlayer> result = new ArrayList<>();
        ServerPlayer h = human();
        if (h != null) result.add(h);
        result.addAll(dogs());
        return result;
    }

    public GlobalPos getSharedRespawn() { return sharedRespawn; }

    // ===================== 选人 =====================

    public void onJoin(ServerPlayer player) {
        UUID id = player.getUUID();
        // The offline flag is cleared before anything else so that the recheckStart further down
        // can resume from WAITING_PARTNER.
        offlineParticipants.remove(id);
        // A first-time player gets a fresh record, which falls into the new-role branch below.
        PlayerData data = players.computeIfAbsent(id, PlayerData::new);
        // 房主身份数据丢失时，清空房主 ID 重新选择。
        if (humanId != null) {
            PlayerData hd = players.get(humanId);
            if (hd == null || hd.role != Role.HUMAN) {
                BrinoLixMod.LOGGER.info("房主数据丢失，清空房主 ID 重新选择");
                humanId = null;
                // Only the dog and spectator lists are rebuilt here; the role of the joining
                // player decides below whether humanId is set again.
                rebuildDogIds();
            }
        }
        // A returning spectator is put back into spectator mode and synced, then returns before
        // recheckStart, so a spectator never changes the phase.
        if (data.role == Role.SPECTATOR) {
            player.setGameMode(GameType.SPECTATOR);
            BrinoLixMod.LOGGER.info("玩家 {} 以观战者身份重新加入", player.getName().getString());
            syncTo(player);
            syncRoleState();
            return;
        }
        // Returning players with a role keep it, and the indexes are corrected to agree with the
        // record.
        if (data.role != Role.NONE) {
            BrinoLixMod.LOGGER.info("玩家 {} 以角色 {} 重新加入", player.getName().getString(), data.role);
            // 身份修正：humanId/dogIds 可能与档案里的角色不一致
            if (data.role == Role.HUMAN) {
                if (humanId == null || !humanId.equals(id)) {
                    BrinoLixMod.LOGGER.info("修正房主 ID 为 {}", player.getName().getString());
                    humanId = id;
                }
                // Guarantees that the human is not also listed as a dog.
                dogIds.remove(id);
            }
            if (data.role == Role.DOG) {
                if (!dogIds.contains(id)) dogIds.add(id);
                DogMechanic.setupDog(player);
                if (!data.wolfArmor.isEmpty()) DogMechanic.applyArmorModifier(player, true);
                player.refreshDimensions();
                // The age screen comes first; the variant screen is only sent directly once age is
                // confirmed, because selectDogAge opens the variant screen itself.
                if (!data.ageConfirmed) {
                    ServerPlayNetworking.send(player, new OpenDogAgeScreenPayload());
                } else if (!data.variantConfirmed) {
                    ServerPlayNetworking.send(player, new OpenDogVariantScreenPayload());
                }
            }
            // The joining player first receives every online dog's looks and side blocks, then a
            // returning dog's own looks go to everyone, and only then does recheckStart run, which
            // may resume a paused game.
            syncAllDogVisualsTo(player);
            sendAllDogBlocksTo(player);
            if (data.role == Role.DOG) broadcastDogVisual(player);
            recheckStart();
            syncTo(player);
            syncRoleState();
            return;
        }
        // 新角色分配
        if (humanId == null) {
            // In DEV_DOG mode the first player becomes a dog with a fixed variant, the spawn point
            // is set to its position, and the phase jumps straight to PLAYING without waiting for
            // a human.
            if (DevFlags.DEV_DOG) {
                data.role = Role.DOG;
                if (!dogIds.contains(player.getUUID())) dogIds.add(player.getUUID());
                data.dogVariant = "minecraft:pale";
                data.variantConfirmed = true;
                data.ageConfirmed = true;
                DogMechanic.setupDog(player);
                sharedRespawn = GlobalPos.of(player.level().dimension(),
                        BlockPos.containing(player.getX(), player.getY(), player.getZ()));
                setPhase(GamePhase.PLAYING);
                broadcastDogVisual(player);
                syncAll();
                syncRoleState();
                save();
                return;
            }
            // In SOLO mode the first player takes the human slot through selectRole, and
            // recheckStart then starts the game without a dog.
            if (DevFlags.SOLO) {
                // 单人测试：首人直接当人
                selectRole(player, Role.HUMAN);
                return;
            }
            // With no human yet, the newcomer gets the role screen and the phase returns to
            // WAITING_HUMAN.
            setPhase(GamePhase.WAITING_HUMAN);
            syncRoleState();
            syncTo(player);
            ServerPlayNetworking.send(player, new OpenRoleScreenPayload());
        } else {
            // 人狗身份都已被占：新玩家成为观战者
            if (!isRoleAvailable(Role.HUMAN) && !isRoleAvailable(Role.DOG)) {
                assignSpectator(player);
            } else {
                syncRoleState();
                syncTo(player);
                ServerPlayNetworking.send(player, new OpenRoleScreenPayload());
            }
        }
    }

    /** 参与者在游戏中断线：暂停并等待其回来，不改角色。 */
    public void onLeave(ServerPlayer player) {
        PlayerData data = players.get(player.getUUID());
        // Records without a participant role, and departures outside PLAYING, leave the phase and
        // saved state untouched.
        if (data == null || !data.role.isParticipant()) return;
        if (phase != GamePhase.PLAYING) return;   // 非游戏阶段离开不暂停
        // This set is what recheckStart and finishRespawn check before play may resume.
        offlineParticipants.add(player.getUUID());
        setPhase(GamePhase.WAITING_PARTNER);
        BrinoLixMod.LOGGER.info("参与者 {} 离开，暂停等待其回来", player.getName().getString());
        syncAll();
        save();
    }

    /**
     * Rebuilds both index lists from the records' roles; humanId is not touched.
     */
    private void rebuildDogIds() {
        dogIds.clear();
        spectatorIds.clear();
        for (Map.Entry<UUID, PlayerData> e : players.entrySet()) {
            if (e.getValue().role == Role.DOG) {
                dogIds.add(e.getKey());
                continue;
            }
            if (e.getValue().role == Role.SPECTATOR) spectatorIds.add(e.getKey());
        }
    }

    /**
     * 角色可用性：人可用＝房主槽空；狗可用＝档案中的狗少于 {@link #MAX_PARTICIPANTS}-1；观战者始终可用。
     */
    public boolean isRoleAvailable(Role role) {
        // With MAX_PARTICIPANTS at 2 the dog test is roleCount(DOG) < 1, so a single DOG record,
        // online or not, fills the slot.
        return switch (role) {
            case HUMAN -> humanId == null;
            case DOG -> roleCount(Role.DOG) < MAX_PARTICIPANTS - 1;
            case SPECTATOR -> true;
            default -> false;
        };
    }

    /**
     * 把当前占位状态推给所有在线玩家，让角色界面实时显示“当人/当狗/观察”。
     */
    public void syncRoleState() {
        // Both flags come from the indexes; every player also receives their own current role, or
        // NONE when they have no record.
        boolean humanTaken = humanId != null;
        boolean dogTaken = !dogIds.isEmpty();
        for (ServerPlayer p : PlayerLookup.all(server)) {
            PlayerData d = data(p);
            ServerPlayNetworking.send(p, new RoleStatePayload(
                    humanTaken, dogTaken, d == null ? Role.NONE.name() : d.role.name()));
        }
    }

    /**
     * 把玩家分配为观察者：旁观模式、记入观察者名单、不阻塞对局。
     */
    private void assignSpectator(ServerPlayer player) {
        PlayerData data = players.computeIfAbsent(player.getUUID(), PlayerData::new);
        // A human who becomes a spectator frees the human slot for someone else.
        if (isHuman(player.getUUID())) humanId = null;     // 放弃房主身份
        data.role = Role.SPECTATOR;
        dogIds.remove(player.getUUID());
        if (!spectatorIds.contains(player.getUUID())) spectatorIds.add(player.getUUID());
        // Spectator game mode keeps the player out of play; spectators are only teleported by
        // startGame.
        player.setGameMode(GameType.SPECTATOR);
        BrinoLixMod.LOGGER.info("玩家 {} 成为观察者", player.getName().getString());
        player.sendSystemMessage(Component.translatable("human-and-dog.message.spectator"));
        syncRoleState();
        syncTo(player);
    }

    public void selectRole(ServerPlayer player, Role role) {
        PlayerData data = data(player);
        if (data == null || role == Role.NONE) return;

        // Once a role is chosen a different pick is ignored, and the client gets the real phase
        // and role state so its screen can correct itself. Picking the same role again falls
        // through.
        if (data.role != Role.NONE && data.role != role) {
            BrinoLixMod.LOGGER.info("玩家 {} 已选择 {}，忽略改选为 {}", player.getName().getString(), data.role, role);
            syncTo(player);
            syncRoleState();
            return;
        }

        if (role == Role.SPECTATOR) {
            assignSpectator(player);
            return;
        }

        // Example: a second player picks HUMAN while humanId is set, so the choice is dropped and
        // the client is resynced.
        if (!isRoleAvailable(role)) {
            BrinoLixMod.LOGGER.info("{} 身份已被占用，忽略 {} 的选择", role, player.getName().getString());
            syncTo(player);
            syncRoleState();
            return;
        }

        if (role == Role.HUMAN) {
            data.role = Role.HUMAN;
            humanId = player.getUUID();
            dogIds.remove(player.getUUID());
            spectatorIds.remove(player.getUUID());
            // Picking human always moves the phase to WAITING_DOGS; recheckStart below decides
            // whether the game can start yet.
            setPhase(GamePhase.WAITING_DOGS);
            BrinoLixMod.LOGGER.info("房主 {} 选择当人", player.getName().getString());
            syncAll();
            // 让当人的玩家立刻进入等待狗的界面
            ServerPlayNetworking.send(player, new GameStatePayload(GamePhase.WAITING_DOGS.name(), 0));
        } else if (role == Role.DOG) {
            assignDog(player, data);
        }
        syncRoleState();
        // recheckStart may call startGame here, so the role indexes must already be updated before
        // it runs.
        recheckStart();
        save();
    }

    /**
     * 狗角色落位：狗槽已被别人占用时转为观察者。
     */
    private void assignDog(ServerPlayer player, PlayerData data) {
        // A player whose record is already DOG passes even though the slot counts as full.
        // Example: roleCount(DOG) is 1 and that one dog is this player, so the check lets them
        // through.
        if (!isRoleAvailable(Role.DOG) && data.role != Role.DOG) {
            assignSpectator(player);
            return;
        }
        // A human turning into a dog frees the human slot; the phase set below does not check
        // whether a human remains.
        if (isHuman(player.getUUID())) {
            BrinoLixMod.LOGGER.info("房主 {} 改当狗，放弃房主身份", player.getName().getString());
            humanId = null;
        }
        data.role = Role.DOG;
        spectatorIds.remove(player.getUUID());
        if (!dogIds.contains(player.getUUID())) dogIds.add(player.getUUID());
        DogMechanic.setupDog(player);
        if (!data.wolfArmor.isEmpty()) DogMechanic.applyArmorModifier(player, true);
        player.refreshDimensions();
        setPhase(GamePhase.WAITING_DOGS);
        BrinoLixMod.LOGGER.info("玩家 {} 自动成为狗", player.getName().getString());
        // Same screen order as on rejoin: age first, then variant.
        if (!data.ageConfirmed) {
            ServerPlayNetworking.send(player, new OpenDogAgeScreenPayload());
        } else if (!data.variantConfirmed) {
            ServerPlayNetworking.send(player, new OpenDogVariantScreenPayload());
        }
        syncRoleState();
        recheckStart();
    }

    public void selectDogAge(ServerPlayer player, boolean baby) {
        PlayerData data = data(player);
        // An age can only be chosen once; beginDogReconfigure clears ageConfirmed to allow
        // choosing again.
        if (data == null || data.role != Role.DOG || data.ageConfirmed) return;

        data.baby = baby;
        data.ageConfirmed = true;
        // A new age choice unlocks growth and restarts it from zero ticks.
        data.ageLocked = false;
        data.growthTicks = 0;
        BrinoLixMod.LOGGER.info("狗 {} 选择了{}", player.getName().getString(), baby ? "小狗" : "成年狗");
        player.refreshDimensions();
        broadcastDogVisual(player);
        // Chains straight to the variant screen, which ends in selectVariant.
        ServerPlayNetworking.send(player, new OpenDogVariantScreenPayload());
        save();
    }

    public void selectVariant(ServerPlayer player, String variantId) {
        PlayerData data = data(player);
        // Unlike the age choice, nothing blocks picking a variant again; each call re-broadcasts
        // and saves.
        if (data == null || data.role != Role.DOG) return;
        data.dogVariant = variantId;
        data.variantConfirmed = true;
        BrinoLixMod.LOGGER.info("狗 {} 选择了类型 {}", player.getName().getString(), variantId);
        broadcastDogVisual(player);
        // variantConfirmed is the last start condition that recheckStart checks, so this call can
        // start the game.
        recheckStart();
        syncTo(player);
        save();
    }

    /** 自行换身份的结果。 */
    public enum RoleChangeResult { OK, LOCKED, TAKEN }

    /**
     * 自行换身份：游戏中（含倒计时）一律锁定；目标身份被别人占用时拒绝。
     * 返回结果供界面提示原因。
     */
    public RoleChangeResult changeOwnRole(ServerPlayer player, Role target) {
        // Role changes are refused while playing or counting down; a player with no record also
        // gets LOCKED.
        if (phase == GamePhase.PLAYING || phase == GamePhase.COUNTDOWN) return RoleChangeResult.LOCKED;
        PlayerData data = data(player);
        if (data == null) return RoleChangeResult.LOCKED;
        UUID id = player.getUUID();
        // Choosing the current role changes nothing and only pushes the real state back to the
        // client.
        if (data.role == target) {
            syncTo(player);
            syncRoleState();   // 推一次真实状态给客户端
            return RoleChangeResult.OK;
        }
        switch (target) {
            case HUMAN -> {
                // Refused only if another player holds the human slot.
                if (humanId != null && !humanId.equals(id)) return RoleChangeResult.TAKEN;
                // Runs before the role is overwritten because leaveDogRole reads the old DOG role
                // to reset sitting.
                leaveDogRole(player, data);
                spectatorIds.remove(id);
                data.role = Role.HUMAN;
                humanId = id;
                player.setGameMode(GameType.SURVIVAL);
                applyHumanBody(player);
                setPhase(GamePhase.WAITING_DOGS);
                BrinoLixMod.LOGGER.info("{} 通过指令改为当人", player.getName().getString());
            }
            case DOG -> {
                // Any DOG record held by someone else, even offline, makes the dog slot TAKEN.
                if (roleCount(Role.DOG) > 0 && !isDog(id)) return RoleChangeResult.TAKEN;
                if (isHuman(id)) humanId = null;
                spectatorIds.remove(id);
                data.role = Role.DOG;
                if (!dogIds.contains(id)) dogIds.add(id);
                player.setGameMode(GameType.SURVIVAL);
                DogMechanic.setupDog(player);
                if (!data.wolfArmor.isEmpty()) DogMechanic.applyArmorModifier(player, true);
                player.refreshDimensions();
                if (!data.ageConfirmed) {
                    ServerPlayNetworking.send(player, new OpenDogAgeScreenPayload());
                } else if (!data.variantConfirmed) {
                    ServerPlayNetworking.send(player, new OpenDogVariantScreenPayload());
                } else {
                    broadcastDogVisual(player);
                }
                setPhase(GamePhase.WAITING_DOGS);
                BrinoLixMod.LOGGER.info("{} 通过指令改为当狗", player.getName().getString());
            }
            case SPECTATOR -> {
                if (isHuman(id)) humanId = null;
                leaveDogRole(player, data);
                data.role = Role.SPECTATOR;
                if (!spectatorIds.contains(id)) spectatorIds.add(id);
                player.setGameMode(GameType.SPECTATOR);
                player.sendSystemMessage(Component.translatable("human-and-dog.message.spectator"));
                // With neither a human nor a listed dog left the game waits for a human; otherwise
                // it waits for dogs.
                setPhase(humanId == null && dogIds.isEmpty()
                        ? GamePhase.WAITING_HUMAN : GamePhase.WAITING_DOGS);
                BrinoLixMod.LOGGER.info("{} 通过指令改为观察者", player.getName().getString());
            }
            // NONE and any other target cannot be chosen by hand.
            default -> { return RoleChangeResult.LOCKED; }
        }
        syncRoleState();
        syncAll();
        // Every successful change clears the offline set, so recheckStart no longer waits for
        // players who left earlier.
        offlineParticipants.clear();
        recheckStart();
        save();
        return RoleChangeResult.OK;
    }

    public void beginDogReconfigure(ServerPlayer dog) {
        PlayerData data = data(dog);
        if (data == null || data.role != Role.DOG) return;
        // Clearing both confirmations reopens the age and variant screens and also makes
        // recheckStart wait again, since variantConfirmed is a start condition.
        data.ageConfirmed = false;
        data.variantConfirmed = false;
        save();
        ServerPlayNetworking.send(dog, new OpenDogAgeScreenPayload());
    }

    /**
     * 人狗互换：人变狗、狗变人。原人接手原狗的狗数据，原狗的狗数据清空并恢复人身。
     * 需双方都在线。
     */
    public boolean swapBrinoLix() {
        ServerPlayer human = human();
        List<ServerPlayer> onlineDogs = dogs();
        // Both sides must be online; with several online dogs only the first in the server's
        // player list is swapped.
        if (human == null || onlineDogs.isEmpty()) return false;
        ServerPlayer dog = onlineDogs.get(0);
        UUID humanUuid = human.getUUID();
        UUID dogUuid = dog.getUUID();
        PlayerData hd = players.get(humanUuid);
        PlayerData dd = players.get(dogUuid);
        if (hd == null || dd == null) return false;
        // 1. 原人接手原狗的狗数据
        copyDogFields(dd, hd);
        // 2. 身份对调
        hd.role = Role.DOG;
        dd.role = Role.HUMAN;
        // The indexes are replaced outright, so the old human becomes the only listed dog.
        humanId = dogUuid;
        dogIds.clear();
        dogIds.add(humanUuid);
        spectatorIds.remove(humanUuid);
        spectatorIds.remove(dogUuid);
        // 3. 原人变狗身，原狗恢复人身
        DogMechanic.setupDog(human);
        if (!hd.wolfArmor.isEmpty()) DogMechanic.applyArmorModifier(human, true);
        human.refreshDimensions();
        human.setGameMode(GameType.SURVIVAL);
        // Clearing the old dog's data happens only after the copy above has taken it.
        clearDogFields(dd);
        applyHumanBody(dog);
        // 4. 渲染：清掉原狗的狗外观，广播新狗的外观
        dog.setGameMode(GameType.SURVIVAL);
        // The clear packet for the old dog's UUID goes out before the new dog's looks, so clients
        // stop drawing the old dog as a wolf.
        broadcastClearDogVisual(dogUuid);
        broadcastDogVisual(human);
        offlineParticipants.clear();
        syncRoleState();
        syncAll();
        save();
        return true;
    }

    /**
     * 离开狗身份：移出狗名单、卸下狗甲加成并清除客户端的狗外观；坐下状态复位。
     */
    private void leaveDogRole(ServerPlayer player, PlayerData data) {
        // remove returns true only when the player was listed, so armor and visual clean-up run
        // only for an actual dog.
        if (dogIds.remove(player.getUUID())) {
            DogMechanic.applyArmorModifier(player, false);
            broadcastClearDogVisual(player.getUUID());
        }
        if (data.role == Role.DOG) {
            data.sitting = false;
            data.sitPosSet = false;
        }
    }

    /**
     * 通知所有客户端清除某狗的狗外观。
     */
    private void broadcastClearDogVisual(UUID id) {
        // One payload object is built and sent to every online player.
        ClearDogVisualPayload payload = new ClearDogVisualPayload(id.toString());
        for (ServerPlayer p : PlayerLookup.all(server)) {
            ServerPlayNetworking.send(p, payload);
        }
    }

    /**
     * 把狗身复原成常规人：最大生命归 20 并钳住当前血量、卸下狗甲加成、刷新碰撞箱。
     */
    private void applyHumanBody(ServerPlayer player) {
        AttributeInstance maxHp = player.getAttribute(Attributes.MAX_HEALTH);
        // The max health base returns to 20, and current health is then capped so it cannot sit
        // above the new maximum.
        if (maxHp != null) maxHp.setBaseValue(20.0);
        if (player.getHealth() > 20.0F) player.setHealth(20.0F);
        DogMechanic.applyArmorModifier(player, false);
        player.refreshDimensions();
    }

    /** 复制狗的外观与成长数据；坐下、发情、繁殖计时清零。 */
    private static void copyDogFields(PlayerData from, PlayerData to) {
        to.dogVariant = from.dogVariant;
        to.variantConfirmed = from.variantConfirmed;
        to.collarColor = from.collarColor;
        // The armor stack is copied so the two records never share the same stack.
        to.wolfArmor = from.wolfArmor.isEmpty() ? ItemStack.EMPTY : from.wolfArmor.copy();
        to.sitting = false;
        to.sitPosSet = false;
        to.baby = from.baby;
        to.ageConfirmed = from.ageConfirmed;
        to.ageLocked = from.ageLocked;
        to.growthTicks = from.growthTicks;
        // Love and breeding timers restart at zero while the breeding cooldown carries over.
        to.loveTicks = 0;
        to.breedTicks = 0;
        to.breedCooldown = from.breedCooldown;
    }

    /**
     * 清除狗数据，恢复到未选择状态；挂载方块及其物品不动。
     */
    private static void clearDogFields(PlayerData data) {
        data.dogVariant = "";
        data.variantConfirmed = false;
        // red matches the fallback colour that sendDogVisualTo uses for unknown names.
        data.collarColor = "red";
        data.wolfArmor = ItemStack.EMPTY;
        data.sitting = false;
        data.sitPosSet = false;
        data.baby = false;
        data.ageConfirmed = false;
        data.ageLocked = false;
        data.growthTicks = 0;
        data.loveTicks = 0;
        data.breedTicks = 0;
        data.breedCooldown = 0;
    }

    public void recheckStart() {
        // Nothing is rechecked while playing or counting down; those phases leave only through
        // finishRespawn or onLeave.
        if (phase == GamePhase.PLAYING || phase == GamePhase.COUNTDOWN) return;
        if (phase == GamePhase.WAITING_PARTNER) {
            // 断线的参与者都已回来，且人和狗都在线时继续游戏
            if (offlineParticipants.isEmpty() && human() != null && !dogs().isEmpty()) {
                setPhase(GamePhase.PLAYING);
                BrinoLixMod.LOGGER.info("人狗同行：伙伴已回来，继续游戏");
                syncAll();
                save();
            } else {
                syncIfChanged();
            }
            return;
        }
        // 条件未满足：停在对应的等待阶段
        if (humanId == null) {
            // Without a human the game waits for one if no dog exists, or stays in WAITING_DOGS
            // once a dog has joined.
            stayWaiting(roleCount(Role.DOG) == 0 ? GamePhase.WAITING_HUMAN : GamePhase.WAITING_DOGS,
                    "还没有人");
            return;
        }
        if (roleCount(Role.DOG) == 0) {
            // SOLO mode starts with the human alone.
            if (DevFlags.SOLO && human() != null) {
                startGame();
                return;
            }
            stayWaiting(GamePhase.WAITING_DOGS, "还没有狗");
            return;
        }
        ServerPlayer h = human();
        if (h == null) {
            stayWaiting(GamePhase.WAITING_DOGS, "人不在线");
            return;
        }
        List<ServerPlayer> dogPlayers = dogs();
        if (dogPlayers.isEmpty()) {
            stayWaiting(GamePhase.WAITING_DOGS, "狗不在线");
            return;
        }
        // Every online dog must have confirmed a variant; one unconfirmed dog blocks the start.
        boolean allConfirmed = true;
        for (ServerPlayer dog : dogPlayers) {
            PlayerData dd = data(dog);
            if (dd == null || !dd.variantConfirmed) { allConfirmed = false; break; }
        }
        if (!allConfirmed) {
            stayWaiting(GamePhase.WAITING_DOGS, "狗还没确认类型");
            return;
        }
        // 续档：不重新集合，直接继续
        if (loadedFromSave) {
            loadedFromSave = false;
            setPhase(GamePhase.PLAYING);
            BrinoLixMod.LOGGER.info("人狗同行：从存档恢复，继续游戏");
            syncAll();
            save();
            return;
        }
        startGame();
    }

    // ===================== 方块挂载 =====================

    /** 每只狗左右两侧挂载方块对应的虚拟容器：[左, 右]。 */
    private final Map<UUID, Container[]> blockContainers = new HashMap<>();

    public static boolean isAttachable(ItemStack stack) {
        // Any item with a block form other than air can be attached, whether or not a menu exists
        // for it.
        if (stack.isEmpty()) return false;
        Block block = Block.byItem(stack.getItem());
        return block != Blocks.AIR;
    }

    /** 把手中的方块挂到狗背上。自动选侧；占用则换下旧的（进人背包）。 */
    public boolean attachBlock(ServerPlayer dog, ServerPlayer human, ItemStack stack) {
        return attachBlock(dog, human, stack, null);
    }

    /**
     * 把手中的方块挂到狗背上。preferredLeft=null 时优先左侧；传 true/false 时优先指定侧，
     * 该侧占用而对侧空时改挂对侧。两侧都占用时换下指定侧的旧方块，连同其内容交给人（背包满则掉落）。
     */
    public boolean attachBlock(ServerPlayer dog, ServerPlayer human, ItemStack stack, Boolean preferredLeft) {
        PlayerData data = data(dog);
        if (data == null || !isAttachable(stack)) return false;
        // The stored id is the block's registry key, for example minecraft:chest.
        String id = BuiltInRegistries.BLOCK.getKey(Block.byItem(stack.getItem())).toString();
        boolean left;
        // With no preference, left is chosen when it is empty or when right is full. Trace: left
        // empty gives left; left full and right empty gives right; both full gives left, so the
        // left block is replaced.
        if (preferredLeft == null) {
            left = data.leftBlock.isEmpty() || !data.rightBlock.isEmpty();
        } else if (preferredLeft) {
            // A chosen side is kept when it is empty or when both are full; only a full chosen
            // side with an empty other side moves the block across.
            if (data.leftBlock.isEmpty()) left = true;
            else if (data.rightBlock.isEmpty()) left = false;
            else left = true;
        } else {
            if (data.rightBlock.isEmpty()) left = false;
            else if (data.leftBlock.isEmpty()) left = true;
            else left = false;
        }
        // Replacing a block hands the old block item and all its contents to the attaching human.
        String old = left ? data.leftBlock : data.rightBlock;
        if (!old.isEmpty()) {
            Block oldBlock = BuiltInRegistries.BLOCK.getValue(Identifier.parse(old));
            if (oldBlock != null && oldBlock != Blocks.AIR) {
                ItemStack back = new ItemStack(oldBlock);
                // Inventory.add returns false when the item does not fit, and the rest is then
                // dropped at the human.
                if (!human.getInventory().add(back)) {
                    human.drop(back, false, Prediction.SERVER_ONLY);
                }
            }
            Container oldContainer = containerFor(data, left);
            for (int i = 0; i < oldContainer.getContainerSize(); i++) {
                ItemStack s = oldContainer.getItem(i);
                if (!s.isEmpty() && !human.getInventory().add(s)) {
                    human.drop(s, false, Prediction.SERVER_ONLY);
                }
            }
            // Both the container and the saved list are emptied so the old contents cannot load
            // into the new block's container.
            oldContainer.clearContent();
            if (left) data.leftItems.clear(); else data.rightItems.clear();
            // 丢弃旧容器，让 containerFor 按新方块的种类重建
            blockContainers.get(data.uuid)[left ? 0 : 1] = null;
        }
        if (left) data.leftBlock = id; else data.rightBlock = id;
        // The held stack shrinks by one through the human, only after the old side has been
        // emptied.
        stack.consume(1, human);
        // The container is built now so the new side is ready to open and is picked up by tick.
        containerFor(data, left);   // 按新方块准备容器
        broadcastDogBlocks(dog);
        save();
        BrinoLixMod.LOGGER.info("狗 {} 挂上了方块 {}（{}）",
                dog.getName().getString(), id, left ? "左" : "右");
        return true;
    }

    /**
     * 人把 8 格内最近的狗身上的方块连同其内容取回背包（满则掉落）。
     */
    public void takeBlocksFromNearbyDog(ServerPlayer human) {
        // Only the player holding humanId may take blocks; others get a message.
        if (!isHuman(human.getUUID())) {
            human.sendSystemMessage(Component.translatable("human-and-dog.message.take_blocks.not_human"));
            return;
        }
        ServerPlayer target = null;
        // The search limit is 8 blocks compared as a squared distance (64). Using <= lets the last
        // dog at an equal distance win.
        double best = 8.0 * 8.0;
        for (ServerPlayer d : dogs()) {
            if (d.level() != human.level()) continue;
            double distSq = human.distanceToSqr(d);
            if (distSq <= best) { best = distSq; target = d; }
        }
        if (target == null) {
            human.sendSystemMessage(Component.translatable("human-and-dog.message.take_blocks.no_dog"));
            return;
        }
        PlayerData data = data(target);
        if (data == null || (data.leftBlock.isEmpty() && data.rightBlock.isEmpty())) {
            human.sendSystemMessage(Component.translatable("human-and-dog.message.take_blocks.empty"));
            return;
        }
        // Loop index 0 is the left side and 1 the right, matching the order of the container pair.
        for (int s = 0; s < 2; s++) {
            boolean left = s == 0;
            String id = left ? data.leftBlock : data.rightBlock;
            if (id.isEmpty()) continue;
            Container c = containerFor(data, left);
            for (int ci = 0; ci < c.getContainerSize(); ci++) {
                ItemStack s2 = c.getItem(ci);
                // Copies are handed out because the container is cleared right after.
                if (!s2.isEmpty()) giveOrDrop(human, s2.copy());
            }
            c.clearContent();
            Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
            if (block != null && block != Blocks.AIR) {
                giveOrDrop(human, new ItemStack(block));
            }
            if (left) { data.leftBlock = ""; data.leftItems.clear(); }
            else      { data.rightBlock = ""; data.rightItems.clear(); }
            // containerFor above has already created the pair, so this nulls the stored slot and
            // the next containerFor builds a fresh container.
            blockContainers.getOrDefault(data.uuid, new Container[2])[s] = null;
        }
        broadcastDogBlocks(target);
        save();
        human.sendSystemMessage(Component.translatable("human-and-dog.message.take_blocks.done",
                target.getName()));
    }

    private static void giveOrDrop(ServerPlayer player, ItemStack stack) {
        if (stack.isEmpty()) return;
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false, Prediction.SERVER_ONLY);
        }
    }

    /** 人是否在狗身面向的左侧。 */
    public boolean isHumanOnDogLeft(ServerPlayer human, ServerPlayer dog) {
        // The vector named dogRight is the dog's horizontal look turned a quarter turn, and a
        // negative dot product puts the human on the opposite side from it. Example: look (0,0,1)
        // gives (1,0,0); a human 2 blocks to -x gives toHuman (-2,0,0), dot -2, so the result is
        // true.
        Vec3 look = dog.getLookAngle();
        Vec3 dogRight = new Vec3(look.z, 0, -look.x);
        Vec3 toHuman = new Vec3(human.getX() - dog.getX(), 0, human.getZ() - dog.getZ());
        return toHuman.dot(dogRight) < 0;
    }

    /**
     * 人对狗身打开一侧挂载方块的界面；两侧都有时按人所在的一侧选择。无方块返回 false。
     */
    public boolean openDogBlockMenu(ServerPlayer human, ServerPlayer dog) {
        PlayerData data = data(dog);
        if (data == null) return false;
        if (data.leftBlock.isEmpty() && data.rightBlock.isEmpty()) return false;
        boolean left;
        // A single block is used whichever side it is on; only with both sides filled does the
        // human's position pick one.
        if (data.rightBlock.isEmpty()) left = true;
        else if (data.leftBlock.isEmpty()) left = false;
        else left = isHumanOnDogLeft(human, dog);
        String id = left ? data.leftBlock : data.rightBlock;
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
        if (block == null || block == Blocks.AIR) return false;
        if (block instanceof CraftingTableBlock) {
            // ContainerLevelAccess.NULL ties the crafting menu to no world block, so it is not
            // closed for distance.
            human.openMenu(new SimpleMenuProvider((cid, inv, p)
                    -> new CraftingMenu(cid, inv, ContainerLevelAccess.NULL), Component.translatable("container.crafting")));
            return true;
        }
        // The furnace menu needs the furnace entity that containerFor creates for furnace blocks,
        // and reads its progress values through the accessor.
        if (block instanceof AbstractFurnaceBlock && containerFor(data, left) instanceof AbstractFurnaceBlockEntity furnace) {
            human.openMenu(new SimpleMenuProvider((cid, inv, p)
                    -> new FurnaceMenu(cid, inv, furnace, ((FurnaceAccessor) furnace).brinolix$dataAccess()), block.getName()));
            return true;
        }
        // Every storage block opens a three-row chest view of the 27-slot container, whatever its
        // vanilla layout is.
        if (isStorageBlock(block)) {
            Container c = containerFor(data, left);
            human.openMenu(new SimpleMenuProvider((cid, inv, p) -> ChestMenu.threeRows(cid, inv, c), block.getName()));
            return true;
        }
        // The ender chest shows the viewing player's own ender chest inventory, not anything
        // stored on the dog.
        if (block instanceof EnderChestBlock) {
            human.openMenu(new SimpleMenuProvider((cid, inv, p)
                    -> new ChestMenu(MenuType.GENERIC_9x3, cid, inv, p.getEnderChestInventory(), 3), block.getName()));
            return true;
        }
        if (block instanceof BrewingStandBlock) {
            Container c = containerFor(data, left);
            // The brewing menu gets a fresh two-value data holder; the stand itself is never
            // ticked here.
            ContainerData props = new SimpleContainerData(2);
            human.openMenu(new SimpleMenuProvider((cid, inv, p) -> new BrewingStandMenu(cid, inv, c, props), block.getName()));
            return true;
        }
        if (block instanceof LecternBlock) {
            Container c = containerFor(data, left);
            // The lectern menu uses the one-slot container from containerSizeFor.
            human.openMenu(new SimpleMenuProvider((cid, inv, p) -> new LecternMenu(cid, c, new SimpleContainerData(1)), block.getName()));
            return true;
        }
        if (block instanceof BeaconBlock) {
            // The beacon menu has no container from the dog, only fresh data and no world
            // position.
            human.openMenu(new SimpleMenuProvider((cid, inv, p) -> new BeaconMenu(cid, inv, new SimpleContainerData(3), ContainerLevelAccess.NULL), block.getName()));
            return true;
        }
        // 工具台类：无虚拟内容，开一个服务端态菜单
        if (openUtilityMenu(human, block)) return true;
        // 不支持的方块：提示玩家
        human.sendSystemMessage(Component.translatable("human-and-dog.message.block_unsupported", block.getName()));
        // Unsupported blocks still return true after the message, so the caller treats the
        // interaction as handled; false means there was no usable block at all.
        return true;
    }

    /**
     * These station menus keep no contents on the dog, so each opening starts empty.
     */
    private static boolean openUtilityMenu(ServerPlayer human, Block block) {
        SimpleMenuProvider menu = null;
        if (block instanceof StonecutterBlock) {
            menu = new SimpleMenuProvider((cid, inv, p) -> new StonecutterMenu(cid, inv), block.getName());
        } else if (block instanceof GrindstoneBlock) {
            menu = new SimpleMenuProvider((cid, inv, p) -> new GrindstoneMenu(cid, inv), block.getName());
        } else if (block instanceof LoomBlock) {
            menu = new SimpleMenuProvider((cid, inv, p) -> new LoomMenu(cid, inv), block.getName());
        } else if (block instanceof SmithingTableBlock) {
            menu = new SimpleMenuProvider((cid, inv, p) -> new SmithingMenu(cid, inv), block.getName());
        } else if (block instanceof AnvilBlock) {
            menu = new SimpleMenuProvider((cid, inv, p) -> new AnvilMenu(cid, inv), block.getName());
        } else if (block instanceof EnchantingTableBlock) {
            menu = new SimpleMenuProvider((cid, inv, p) -> new EnchantmentMenu(cid, inv), block.getName());
        } else if (block instanceof CartographyTableBlock) {
            menu = new SimpleMenuProvider((cid, inv, p) -> new CartographyTableMenu(cid, inv), block.getName());
        }
        if (menu == null) return false;
        human.openMenu(menu);
        return true;
    }

    private static boolean isStorageBlock(Block b) {
        return b instanceof ChestBlock || b instanceof BarrelBlock || b instanceof ShulkerBoxBlock
                || b instanceof HopperBlock || b instanceof DispenserBlock || b instanceof DropperBlock
                || b instanceof CrafterBlock;
    }

    /**
     * Sizes match the menus opened above; every other block, air included, gets 27 slots.
     */
    private static int containerSizeFor(Block b) {
        if (b instanceof AbstractFurnaceBlock) return 3;
        if (b instanceof BrewingStandBlock) return 5;
        if (b instanceof LecternBlock) return 1;
        return 27;
    }

    /** 取该侧挂载方块的虚拟容器；尺寸或类型不符时按存档物品重建。 */
    private Container containerFor(PlayerData data, boolean left) {
        String id = left ? data.leftBlock : data.rightBlock;
        // An empty side resolves to air, which gets a plain 27-slot container.
        Block block = id.isEmpty() ? Blocks.AIR : BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
        boolean furnaceish = block instanceof AbstractFurnaceBlock;
        int size = containerSizeFor(block);
        Container[] pair = blockContainers.computeIfAbsent(data.uuid, k -> new Container[2]);
        int idx = left ? 0 : 1;
        Container cont = pair[idx];
        // The container is rebuilt only when it is missing, when its size differs, or when furnace
        // versus plain storage differs, so anything that swaps a block must drop the old one
        // first, as attachBlock and takeBlocksFromNearbyDog do.
        if (cont == null || cont.getContainerSize() != size || (cont instanceof AbstractFurnaceBlockEntity) != furnaceish) {
            // A new furnace is first bound to the overworld; tickDogFurnaces rebinds it to the
            // dog's level every tick.
            cont = furnaceish ? createFurnace(block, server.overworld()) : new SimpleContainer(size);
            List<ItemStack> items = left ? data.leftItems : data.rightItems;
            // Saved items fill the new container up to its size. Example: 27 saved stacks and a
            // 3-slot furnace copy only the first three.
            for (int i = 0; i < Math.min(size, items.size()); i++) cont.setItem(i, items.get(i));
            pair[idx] = cont;
        }
        return cont;
    }

    private AbstractFurnaceBlockEntity createFurnace(Block block, ServerLevel level) {
        // The position lies 16 blocks below the level's lowest Y, away from any real block.
        BlockPos pos = new BlockPos(0, level.getMinY() - 16, 0);
        BlockState state = block.defaultBlockState();
        AbstractFurnaceBlockEntity fe;
        if (block instanceof BlastFurnaceBlock) {
            fe = new BlastFurnaceBlockEntity(pos, state) {
                // stillValid always returns true, so an open furnace menu is not closed by the
                // distance check against that position.
                @Override public boolean stillValid(Player p) { return true; }
            };
        } else if (block instanceof SmokerBlock) {
            fe = new SmokerBlockEntity(pos, state) {
                @Override public boolean stillValid(Player p) { return true; }
            };
        } else {
            fe = new FurnaceBlockEntity(pos, state) {
                @Override public boolean stillValid(Player p) { return true; }
            };
        }
        fe.setLevel(level);
        return fe;
    }

    /** 每只狗两侧熔炉上次的点亮状态 [左,右]：变化时才重发包。 */
    private final Map<UUID, boolean[]> lastLit = new HashMap<>();
    /**
     * The last waiting reason that was logged, so each reason is logged once until it changes.
     */
    private String lastWaitReason;

    /**
     * 逐 tick 推进挂载在狗身上的熔炉（官方 serverTick），点亮状态变化时重新广播。
     */
    private void tickDogFurnaces() {
        for (Map.Entry<UUID, Container[]> entry : blockContainers.entrySet()) {
            PlayerData data = players.get(entry.getKey());
            // Records that are missing, not dogs or offline give null and are skipped, so their
            // furnaces pause.
            ServerPlayer dog = findDog(data);
            if (dog == null || !(dog.level() instanceof ServerLevel level)) continue;
            Container[] pair = entry.getValue();
            // Lit flags for each dog start as unlit, both sides.
            boolean[] wasLit = lastLit.computeIfAbsent(data.uuid, k -> new boolean[2]);
            boolean changed = false;
            for (int side = 0; side < 2; side++) {
                if (!(pair[side] instanceof AbstractFurnaceBlockEntity fe)) continue;
                String id = side == 0 ? data.leftBlock : data.rightBlock;
                Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
                // A side whose current block id is no longer a furnace is skipped even if a
                // furnace container remains there.
                if (!(block instanceof AbstractFurnaceBlock)) continue;
                fe.setLevel(level);   // 狗换维度后重新绑定世界
                BlockPos fakePos = new BlockPos(0, level.getMinY() - 16, 0);
                try {
                    // Vanilla's furnace tick runs with the fake position; a failure is logged as a
                    // warning and does not stop the server tick.
                    AbstractFurnaceBlockEntity.serverTick(level, fakePos, block.defaultBlockState(), fe);
                } catch (RuntimeException ex) {
                    BrinoLixMod.LOGGER.warn("[人狗同行] 虚拟熔炉 tick 失败：{}", ex.toString());
                }
                // Index 0 of the furnace data is the remaining burn time in vanilla, so a value
                // above zero counts as lit.
                boolean lit = ((FurnaceAccessor) fe).brinolix$dataAccess().get(0) > 0;
                if (lit != wasLit[side]) { wasLit[side] = lit; changed = true; }
                if (lit) spawnFurnaceParticles(level, dog, side);
            }
            // Blocks are broadcast only when a side's lit flag flips, not every tick.
            if (changed) broadcastDogBlocks(dog);
        }
    }

    /** 点亮的熔炉旁的火焰与烟雾粒子（由服务端发送）。 */
    private void spawnFurnaceParticles(ServerLevel level, ServerPlayer dog, int side) {
        long t = level.getGameTime();
        // Flames appear every third game tick and smoke every ninth; since 9 is a multiple of 3,
        // smoke always comes with a flame.
        if (t % 3 != 0) return;   // 节流
        double yaw = Math.toRadians(dog.yBodyRot);
        // Side 0 is offset -0.4 and side 1 +0.4 along (cos yaw, sin yaw) of the body rotation, at
        // a height of 0.42 above the feet.
        double right = side == 0 ? -0.4 : 0.4;
        double px = dog.getX() + Math.cos(yaw) * right;
        double py = dog.getY() + 0.42;
        double pz = dog.getZ() + Math.sin(yaw) * right;
        level.sendParticles(ParticleTypes.FLAME, px, py, pz, 1, 0.02, 0.02, 0.02, 0.0);
        if (t % 9 == 0) {
            level.sendParticles(ParticleTypes.SMOKE, px, py + 0.15, pz, 1, 0.02, 0.02, 0.02, 0.005);
        }
    }

    private ServerPlayer findDog(PlayerData data) {
        if (data == null || !data.isDog()) return null;
        // Searching dogs() means only online dogs are found.
        for (ServerPlayer p : dogs()) if (p.getUUID().equals(data.uuid)) return p;
        return null;
    }

    /** 同步该狗的双侧方块 id 与熔炉点亮状态给所有在线玩家。 */
    public void broadcastDogBlocks(ServerPlayer dog) {
        PlayerData data = data(dog);
        if (data == null) return;
        // The payload carries both block ids and both lit flags; an empty id means that side
        // carries nothing.
        DogBlocksPayload payload = new DogBlocksPayload(
                dog.getUUID().toString(), data.leftBlock, data.rightBlock,
                isSideLit(data, true), isSideLit(data, false));
        for (ServerPlayer p : PlayerLookup.all(server)) {
            ServerPlayNetworking.send(p, payload);
        }
    }

    private boolean isSideLit(PlayerData data, boolean left) {
        Container[] pair = blockContainers.get(data.uuid);
        // A dog without any containers yet reports both sides unlit.
        if (pair == null) return false;
        Container c = pair[left ? 0 : 1];
        return c instanceof AbstractFurnaceBlockEntity fe
                && ((FurnaceAccessor) fe).brinolix$dataAccess().get(0) > 0;
    }

    /** 狗背上是否挂着指定方块。 */
    public boolean hasBlock(ServerPlayer dog, Block block) {
        PlayerData data = data(dog);
        if (data == null) return false;
        // Both sides are checked, and empty ids are skipped before parsing.
        for (String id : new String[]{data.leftBlock, data.rightBlock}) {
            if (id.isEmpty()) continue;
            Block b = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
            if (b == block) return true;
        }
        return false;
    }

    /**
     * 狗背着唱片机时播放唱片：向所有玩家发送播放包，在狗身上生成音符粒子并提示人。
     * 不是唱片或没有唱片机时返回 false。
     */
    public boolean playDisc(ServerPlayer dog, ServerPlayer human, ItemStack disc) {
        JukeboxPlayable playable = disc.get(DataComponents.JUKEBOX_PLAYABLE);
        // The item needs the jukebox-playable component and the dog must carry a jukebox on either
        // side.
        if (playable == null || !hasBlock(dog, Blocks.JUKEBOX)) return false;
        JukeboxSong song = playable.song().value();
        SoundEvent sound = song.soundEvent().value();
        Identifier soundId = BuiltInRegistries.SOUND_EVENT.getKey(sound);
        // Without a registry key no sound packet is sent, yet particles, the message and true
        // still follow.
        if (soundId != null) {
            DiscPayload payload = new DiscPayload(
                    dog.getUUID().toString(), soundId.toString(),
                    dog.getX(), dog.getY(), dog.getZ());
            for (ServerPlayer p : PlayerLookup.all(server)) {
                ServerPlayNetworking.send(p, payload);
            }
        }
        if (dog.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.NOTE,
                    dog.getX(), dog.getY() + 1.2, dog.getZ(), 6, 0.3, 0.3, 0.3, 0.0);
        }
        human.sendSystemMessage(Component.translatable(
                "human-and-dog.message.disc.playing", song.description()));
        return true;
    }

    /**
     * 把虚拟容器内容写回 PlayerData 的物品列表；有变化时存档。
     */
    private void syncBlockContainers() {
        // Runs each tick and copies every slot into the saved list, growing the list as needed.
        // Example: an empty list and a 27-slot container mark a change and leave 27 entries.
        for (Map.Entry<UUID, Container[]> entry : blockContainers.entrySet()) {
            PlayerData data = players.get(entry.getKey());
            if (data == null) continue;
            Container[] pair = entry.getValue();
            for (int side = 0; side < 2; side++) {
                Container c = pair[side];
                if (c == null) continue;
                List<ItemStack> items = side == 0 ? data.leftItems : data.rightItems;
                // A size mismatch alone counts as a change, even when the slots are equal.
                boolean changed = items.size() != c.getContainerSize();
                for (int i = 0; i < c.getContainerSize(); i++) {
                    ItemStack now = c.getItem(i);
                    if (i >= items.size() || !ItemStack.matches(items.get(i), now)) changed = true;
                    // Stored copies keep the saved list from sharing stacks with the live
                    // container.
                    if (i >= items.size()) items.add(now.copy()); else items.set(i, now.copy());
                }
                // save() runs once per changed side, so one tick can call it twice for one dog.
                if (changed) save();
            }
        }
    }

    /** 把每只在线狗的挂载方块同步给指定玩家。 */
    public void sendAllDogBlocksTo(ServerPlayer player) {
        // Sends only to this player, covering each online dog's blocks and lit state.
        for (ServerPlayer dog : dogs()) {
            PlayerData data = data(dog);
            if (data == null) continue;
            ServerPlayNetworking.send(player, new DogBlocksPayload(
                    dog.getUUID().toString(), data.leftBlock, data.rightBlock,
                    isSideLit(data, true), isSideLit(data, false)));
        }
        // 若该玩家自己是狗，再广播一次其方块
        if (isDog(player.getUUID())) broadcastDogBlocks(player);
    }

    private void stayWaiting(GamePhase next, String reason) {
        // Only a new reason is logged; the phase is still set and a sync is sent if the signature
        // changed.
        if (!reason.equals(lastWaitReason)) {
            lastWaitReason = reason;
            BrinoLixMod.LOGGER.info("[人狗同行] 停在等待：{}｜人={} 狗名单={} 在线狗={} 读档恢复={}", reason,
                    humanId == null ? "无" : (human() != null ? "在线" : "离线"),
                    dogIds.size(), dogs().size(), loadedFromSave);
        }
        setPhase(next);
        syncIfChanged();
    }

    /**
     * Logs and stores the new phase; nothing is sent to clients from here.
     */
    private void setPhase(GamePhase next) {
        if (phase != next) {
            BrinoLixMod.LOGGER.info("[人狗同行] 阶段 {} -> {}", phase, next);
            phase = next;
        }
    }

    /** 把狗和观察者集合到人的位置，以此为共同出生点开始游戏。 */
    private void startGame() {
        ServerPlayer human = human();
        if (human == null) return;
        ServerLevel level = human.level();
        // Dogs are teleported to the human's exact position and facing; spectators below keep
        // their own facing.
        double x = human.getX(), y = human.getY(), z = human.getZ();
        float yaw = human.getYRot(), pitch = human.getXRot();
        for (ServerPlayer dog : dogs()) {
            dog.teleportTo(level, x, y, z, Set.of(), yaw, pitch, false);
        }
        // BlockPos.containing rounds each coordinate down, so the shared spawn is the block the
        // human stands in.
        sharedRespawn = GlobalPos.of(level.dimension(), BlockPos.containing(x, y, z));
        setPhase(GamePhase.PLAYING);
        BrinoLixMod.LOGGER.info("人狗同行：游戏开始，共同出生点 {}", sharedRespawn);
        // Clients learn of PLAYING before spectators are moved.
        syncAll();
        for (UUID id : spectatorIds) {
            ServerPlayer sp = server.getPlayerList().getPlayer(id);
            if (sp != null) sp.teleportTo(level, x, y, z, Set.of(), sp.getYRot(), sp.getXRot(), false);
        }
        // 人狗都在线时向所有人发送欢迎消息
        if (human() != null && !dogs().isEmpty()) {
            Component welcome = Component.translatable("human-and-dog.message.welcome");
            for (ServerPlayer p : PlayerLookup.all(server)) {
                p.sendSystemMessage(welcome);
            }
        }
        syncRoleState();
        save();
    }

    /** 设置共享复活点。 */
    public void setSharedRespawn(GlobalPos pos) {
        // Stores the new point and saves at once.
        this.sharedRespawn = pos;
        save();
    }

    // ===================== 死亡联动 =====================

    /** 触发死亡联动：进入复活倒计时，冻住所有在线参与者。 */
    public void triggerDeathLink() {
        // Ignored while already counting down or in WAITING_HUMAN or WAITING_DOGS.
        if (phase == GamePhase.COUNTDOWN || phase == GamePhase.WAITING_HUMAN || phase == GamePhase.WAITING_DOGS) return;
        setPhase(GamePhase.COUNTDOWN);
        // Example: 3 seconds gives 60 ticks.
        countdownTicks = RESPAWN_COUNTDOWN_SECONDS * 20;
        countdownLastSecond = RESPAWN_COUNTDOWN_SECONDS;
        // 倒计时期间人狗锁定在原地，并保住至少 1 点血
        freezeSpots.clear();
        for (ServerPlayer p : allParticipants()) {
            freezeSpots.put(p.getUUID(), new FrozenSpot(p.level(), p.getX(), p.getY(), p.getZ()));
            p.setDeltaMovement(Vec3.ZERO);
            p.clearFire();
            p.setRemainingFireTicks(0);
            if (p.getHealth() < 1.0F) p.setHealth(1.0F);
        }
        BrinoLixMod.LOGGER.info("触发死亡联动，开始 {} 秒倒计时", RESPAWN_COUNTDOWN_SECONDS);
        syncAll();
    }

    // ===================== Tick =====================

    public void tick() {
        // Container contents are saved before the furnaces advance, so this tick's furnace changes
        // are written on the next tick.
        syncBlockContainers();   // 虚拟容器 → 存档物品列表
        tickDogFurnaces();       // 推进挂载的熔炉
        // Every 20 ticks each player receives the blocks of every online dog again.
        if (server.getTickCount() % 20 == 0) {
            for (ServerPlayer p : PlayerLookup.all(server)) {
                sendAllDogBlocksTo(p);
            }
        }
        server.getWorldData().setAllowCommands(true); // 每 tick 强制保持 allowCommands=true
        // Team membership is checked every tick, so participants who just joined are added.
        ensureNoCollisionTeam();
        tickAlways();
        if (phase == GamePhase.COUNTDOWN) {
            // 冻住：每 tick 把速度归零、钉回原点、灭火并保住 1 点血
            for (ServerPlayer p : allParticipants()) {
                FrozenSpot spot = freezeSpots.get(p.getUUID());
                if (spot != null) {
                    p.setDeltaMovement(Vec3.ZERO);
                    p.clearFire();
                    // A player whose level changed is not moved back, only slowed and kept alive.
                    if (p.level() == spot.level()) p.setPos(spot.x(), spot.y(), spot.z());
                    if (p.getHealth() < 1.0F) p.setHealth(1.0F);
                }
            }
            countdownTicks--;
            // Ticks are rounded up to whole seconds. Example: 60 drops to 59, (59+19)/20 = 3,
            // which matches the stored 3, so nothing is sent; at 40 the result is 2 and a packet
            // goes out; at 0 it is 0.
            int second = Math.max(0, (countdownTicks + 19) / 20);
            if (second != countdownLastSecond) {
                countdownLastSecond = second;
                GameStatePayload update = new GameStatePayload(GamePhase.COUNTDOWN.name(), second);
                // The signature is updated so syncIfChanged does not send the same countdown value
                // again.
                lastBroadcastSignature = stateSignature();
                for (ServerPlayer p : PlayerLookup.all(server)) {
                    ServerPlayNetworking.send(p, update);
                }
            }
            // At zero the respawn runs on the same tick that sent the 0 second.
            if (countdownTicks <= 0) {
                finishRespawn();
            }
        }
        if (phase == GamePhase.PLAYING) {
            // The leash speed limit applies only during PLAYING.
            LeashMechanic.applyBondSpeedLimit(this);
            if (++visualResyncTicks >= 100) {    // 每 100 tick 重发一次狗外观
                visualResyncTicks = 0;
                resyncDogVisuals();
            }
        }
        // Dog ticks run in every phase, waiting and countdown included.
        for (ServerPlayer dog : dogs()) {
            PlayerData d = data(dog);
            if (d != null) DogMechanic.tickDog(this, dog, d);
        }
    }

    /** 每 tick 调用：等待阶段检查是否可以开始或继续。 */
    public void tickAlways() {
        // Only these two waiting phases are rechecked each tick; WAITING_HUMAN waits for a role
        // choice.
        if (phase == GamePhase.WAITING_DOGS || phase == GamePhase.WAITING_PARTNER) {
            recheckStart();
        }
    }

    private void finishRespawn() {
        // The respawn runs first; a player still offline then sends the phase to WAITING_PARTNER,
        // otherwise play resumes.
        RespawnMechanic.performRespawn(this);
        // 有参与者仍离线时回到等待伙伴
        setPhase(offlineParticipants.isEmpty() ? GamePhase.PLAYING : GamePhase.WAITING_PARTNER);
        syncAll();
    }

    /**
     * 参与者所在的计分队：碰撞规则固定为 ALWAYS，关闭隐身队友可见；每 tick 确保成员归属。
     */
    private static final String NO_COLLISION_TEAM = "hd_nocollision";

    /**
     * Creates the team on first use and writes each setting only when it differs. Online
     * participants are added; nobody is ever removed here.
     */
    private void ensureNoCollisionTeam() {
        PlayerTeam team = server.getScoreboard().getPlayerTeam(NO_COLLISION_TEAM);
        if (team == null) {
            team = server.getScoreboard().addPlayerTeam(NO_COLLISION_TEAM);
        }
        if (team.getCollisionRule() != Team.CollisionRule.ALWAYS) {
            team.setCollisionRule(Team.CollisionRule.ALWAYS);
        }
        if (team.canSeeFriendlyInvisibles()) {
            team.setSeeFriendlyInvisibles(false);
        }
        for (ServerPlayer p : allParticipants()) {
            if (server.getScoreboard().getPlayersTeam(p.getScoreboardName()) != team) {
                server.getScoreboard().addPlayerToTeam(p.getScoreboardName(), team);
            }
        }
    }

    // ===================== 同步 =====================

    private String stateSignature() {
        // Example: "COUNTDOWN/2" during the countdown, and "PLAYING/0" or "WAITING_DOGS/0"
        // otherwise.
        return phase.name() + "/" + (phase == GamePhase.COUNTDOWN ? countdownLastSecond : 0);
    }

    public void syncAll() {
        // The second field is only meaningful in COUNTDOWN; every other phase sends 0.
        GameStatePayload update = new GameStatePayload(phase.name(),
                phase == GamePhase.COUNTDOWN ? countdownLastSecond : 0);
        // Records what was broadcast so syncIfChanged can skip repeats.
        lastBroadcastSignature = stateSignature();
        for (ServerPlayer p : PlayerLookup.all(server)) {
            ServerPlayNetworking.send(p, update);
        }
    }

    /** 仅当可见状态变化时才广播，避免每 tick 刷客户端。 */
    private void syncIfChanged() {
        // Compares against the last broadcast; syncTo does not update the signature.
        if (!stateSignature().equals(lastBroadcastSignature)) {
            syncAll();
        }
    }

    /**
     * Sends to one player only and leaves the broadcast signature unchanged.
     */
    public void syncTo(ServerPlayer player) {
        ServerPlayNetworking.send(player, new GameStatePayload(
                phase.name(), phase == GamePhase.COUNTDOWN ? countdownLastSecond : 0));
    }

    // ===================== 狗类型 / 项圈颜色 / 体型同步 =====================

    private void sendDogVisualTo(ServerPlayer dog, ServerPlayer viewer) {
        PlayerData d = data(dog);
        if (d == null || d.role != Role.DOG) return;
        // An unknown collar name falls back to red before it is sent as a numeric dye id.
        int colorInt = DyeColor.byName(d.collarColor, DyeColor.RED).getId();
        ServerPlayNetworking.send(viewer, new DogVisualPayload(
                dog.getUUID().toString(), d.dogVariant, colorInt,
                d.sitting, !d.wolfArmor.isEmpty(), d.baby));
    }

    /**
     * 广播该狗的类型、项圈颜色、坐下、狗甲与体型给所有在线玩家，然后存档。
     */
    public void broadcastDogVisual(ServerPlayer dog) {
        PlayerData d = data(dog);
        if (d == null || d.role != Role.DOG) return;
        // 发给所有在线玩家，也包括狗自己
        List<ServerPlayer> allViewers = new ArrayList<>(PlayerLookup.all(server));
        if (!allViewers.contains(dog)) allViewers.add(dog);
        for (ServerPlayer p : allViewers) {
            sendDogVisualTo(dog, p);
        }
        // Each broadcast also saves, so every change to the dog's looks is persisted.
        save();
    }

    /** 把所有在线狗的外观发给指定玩家。 */
    public void syncAllDogVisualsTo(ServerPlayer viewer) {
        // Sends to a single viewer, as on join.
        for (ServerPlayer dog : dogs()) {
            sendDogVisualTo(dog, viewer);
        }
    }

    /** 把所有在线狗的外观重发给所有在线玩家。 */
    public void resyncDogVisuals() {
        // Every online viewer gets every online dog; called every 100 ticks during PLAYING.
        for (ServerPlayer viewer : PlayerLookup.all(server)) {
            for (ServerPlayer dog : dogs()) {
                sendDogVisualTo(dog, viewer);
            }
        }
    }
}
