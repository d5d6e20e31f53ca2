// Stand-in for Minecraft's NbtOps: the NBT format for codecs.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override public Tag createString(String value) { return new Tag.StringTag(value); }
    @Override public Tag createInt(int value) { return new Tag.IntTag(value); }
    @Override public Tag createBoolean(boolean value) { return new Tag.ByteTag((byte) (value ? 1 : 0)); }
    @Override public Tag createList(List<Tag> values) { return new Tag.ListTag(List.copyOf(values)); }
    @Override public Tag createMap(Map<String, Tag> values) { return new Tag.CompoundTag(new LinkedHashMap<>(values)); }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof Tag.StringTag s ? DataResult.success(s.value()) : DataResult.error("Not a string: " + input);
    }

    @Override
    public DataResult<Integer> getIntValue(Tag input) {
        // Only an IntTag passes here, whereas Minecraft's NbtOps accepts any numeric tag.
        return input instanceof Tag.IntTag i ? DataResult.success(i.value()) : DataResult.error("Not an int: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Tag input) {
        // Minecraft reads a boolean from any numeric tag, not only from a byte tag.
        return input instanceof Tag.ByteTag b ? DataResult.success(b.value() != 0) : DataResult.error("Not a byte: " + input);
    }

    @Override
    public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof Tag.ListTag l ? DataResult.success(l.items()) : DataResult.error("Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        return input instanceof Tag.CompoundTag c ? DataResult.success(c.entries()) : DataResult.error("Not a compound: " + input);
    }
}
