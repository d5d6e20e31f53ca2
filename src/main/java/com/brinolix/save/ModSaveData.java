/*
 * Persists world-level game state as Minecraft SavedData: a map of player UUID strings to
 * per-player snapshots, the host UUID, a started flag and an optional respawn point. CODEC encodes
 * and decodes the whole object. TYPE ties it to the level's data storage, so load returns the
 * stored instance or a fresh one from the no-arg constructor. Callers edit the public fields and
 * then call markChanged so the data gets written. selfTest round-trips a sample through NBT and
 * logs the result.
 */
package com.brinolix.save;

import com.brinolix.BrinoLixMod;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** 自定义存档：玩家映射、房主、开始标记、人类重生点。 */
public class ModSaveData extends SavedData {

    /**
     * Keyed by UUID string, matching the Codec.STRING keys in CODEC.
     */
    public Map<String, SavedPlayer> players = new HashMap<>();
    public String humanId = "";          // 房主 UUID
    public boolean started = false;      // 开始标记
    // 人类重生点
    public GlobalPos respawn = null;

    /** 单个玩家的持久化快照（Codec，ItemStack 走 OPTIONAL_CODEC）。 */
    public record SavedPlayer(
            String role,
            String dogVariant,
            boolean variantConfirmed,
            String collarColor,
            boolean hasArmor,
            boolean baby,
            boolean ageLocked,
            int growthTicks,
            String leftBlock,
            String rightBlock,
            List<ItemStack> leftItems,
            List<ItemStack> rightItems
    ) {
        /**
         * Every field has a default, so data missing any of them still decodes; for example, a
         * missing role becomes "NONE" and a missing collarColor becomes "red". OPTIONAL_CODEC lets
         * the item lists hold empty stacks.
         */
        public static final Codec<SavedPlayer> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.STRING.optionalFieldOf("role", "NONE").forGetter(SavedPlayer::role),
                Codec.STRING.optionalFieldOf("dogVariant", "").forGetter(SavedPlayer::dogVariant),
                Codec.BOOL.optionalFieldOf("variantConfirmed", false).forGetter(SavedPlayer::variantConfirmed),
                Codec.STRING.optionalFieldOf("collarColor", "red").forGetter(SavedPlayer::collarColor),
                Codec.BOOL.optionalFieldOf("hasArmor", false).forGetter(SavedPlayer::hasArmor),
                Codec.BOOL.optionalFieldOf("baby", false).forGetter(SavedPlayer::baby),
                Codec.BOOL.optionalFieldOf("ageLocked", false).forGetter(SavedPlayer::ageLocked),
                Codec.INT.optionalFieldOf("growthTicks", 0).forGetter(SavedPlayer::growthTicks),
                Codec.STRING.optionalFieldOf("leftBlock", "").forGetter(SavedPlayer::leftBlock),
                Codec.STRING.optionalFieldOf("rightBlock", "").forGetter(SavedPlayer::rightBlock),
                ItemStack.OPTIONAL_CODEC.listOf().optionalFieldOf("leftItems", List.of()).forGetter(SavedPlayer::leftItems),
                ItemStack.OPTIONAL_CODEC.listOf().optionalFieldOf("rightItems", List.of()).forGetter(SavedPlayer::rightItems)
        ).apply(inst, SavedPlayer::new));
    }

    /** 整张存档的 Codec。 */
    public static final Codec<ModSaveData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.unboundedMap(Codec.STRING, SavedPlayer.CODEC).fieldOf("players").forGetter(d -> d.players),
            Codec.STRING.optionalFieldOf("humanId", "").forGetter(d -> d.humanId),
            Codec.BOOL.optionalFieldOf("started", false).forGetter(d -> d.started),
            GlobalPos.CODEC.optionalFieldOf("respawn").forGetter(d -> Optional.ofNullable(d.respawn))
    ).apply(inst, (players, humanId, started, respawnOpt) -> {
        // Decoding starts from the no-arg constructor and then overwrites each field with the
        // parsed value.
        ModSaveData d = new ModSaveData();
        // Copies into a new HashMap, so later puts work whatever map the decoder returned.
        d.players = new HashMap<>(players);
        d.humanId = humanId;
        d.started = started;
        // An absent respawn field becomes null again, mirroring Optional.ofNullable on the encode
        // side.
        d.respawn = respawnOpt.orElse(null);
        return d;
    }));

    /**
     * Registers the data under the mod's game_data id. ModSaveData::new supplies the empty
     * default, and DataFixTypes.LEVEL selects the data-fixer type.
     */
    public static final SavedDataType<ModSaveData> TYPE =
            new SavedDataType<>(BrinoLixMod.id("game_data"), ModSaveData::new, CODEC, DataFixTypes.LEVEL);

    public static ModSaveData load(ServerLevel overworld) {
        // computeIfAbsent returns the cached or saved instance, or creates a default one when
        // nothing is stored.
        return overworld.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * 存档 Codec 自测：构造一份示例存档，编码再解码，并把结果写入日志。
     */
    public static void selfTest(RegistryAccess registries) {
        try {
            ModSaveData d = new ModSaveData();
            d.players.put(UUID.randomUUID().toString(), new SavedPlayer("DOG", "minecraft:pale", true, "blue", true, true, false, 0, "", "", List.of(), List.of()));
            d.players.put(UUID.randomUUID().toString(), new SavedPlayer("HUMAN", "", false, "red", false, false, false, 0, "", "", List.of(), List.of()));
            d.humanId = UUID.randomUUID().toString();
            d.started = true;
            d.respawn = GlobalPos.of(Level.OVERWORLD, BlockPos.containing(12, 64, -7));

            // Wrapping NbtOps in the registry context lets registry-backed values such as item
            // stacks and dimension keys serialize.
            DynamicOps<Tag> ops = registries.createSerializationContext(NbtOps.INSTANCE);
            // result() is empty on error, and orElseThrow turns that into an exception caught
            // below, so a codec failure is logged rather than propagated.
            Tag encoded = CODEC.encodeStart(ops, d).result().orElseThrow(() -> new IllegalStateException("编码返回空"));
            ModSaveData out = CODEC.parse(ops, encoded).result().orElseThrow(() -> new IllegalStateException("解码返回空"));

            // Logs only whether the host id is present, not its value.
            BrinoLixMod.LOGGER.info("[人狗同行] 存档 Codec 自测成功：玩家数={} 房主={} 已开始={} 重生点={}",
                    out.players.size(), out.humanId.isEmpty() ? "空" : "有", out.started,
                    out.respawn == null ? "null" : out.respawn.dimension().identifier() + " @ " + out.respawn.pos());
        } catch (Exception e) {
            BrinoLixMod.LOGGER.error("[人狗同行] 存档 Codec 自测失败", e);
        }
    }

    public void markChanged() {
        // setDirty flags the data so storage writes it on the next save; editing fields alone does
        // not do this.
        setDirty();
    }
}
