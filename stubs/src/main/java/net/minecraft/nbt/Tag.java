// Stand-in for Minecraft's NBT tags: the values a saved file holds.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface Tag {
    byte id();

    void write(DataOutput out) throws IOException;

    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new ByteTag(in.readByte());
            case 3: return new IntTag(in.readInt());
            case 8: return new StringTag(in.readUTF());
            case 9: {
                int n = in.readInt();
                List<Tag> items = new ArrayList<>();
                for (int i = 0; i < n; i++) items.add(read(in.readByte(), in));
                return new ListTag(items);
            }
            case 10: {
                Map<String, Tag> map = new LinkedHashMap<>();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) map.put(in.readUTF(), read(t, in));
                return new CompoundTag(map);
            }
            // Only byte, int, string, list and compound are known here; Minecraft's format has
            // more types.
            default: throw new IOException("Unknown tag type " + id);
        }
    }

    record ByteTag(byte value) implements Tag {
        public byte id() { return 1; }
        public void write(DataOutput out) throws IOException { out.writeByte(value); }
    }

    record IntTag(int value) implements Tag {
        public byte id() { return 3; }
        public void write(DataOutput out) throws IOException { out.writeInt(value); }
    }

    record StringTag(String value) implements Tag {
        public byte id() { return 8; }
        public void write(DataOutput out) throws IOException { out.writeUTF(value); }
    }

    record ListTag(List<Tag> items) implements Tag {
        public byte id() { return 9; }
        public void write(DataOutput out) throws IOException {
            // Each element gets its own type byte here, whereas Minecraft writes one element type
            // before the length.
            out.writeInt(items.size());
            for (Tag t : items) {
                out.writeByte(t.id());
                t.write(out);
            }
        }
    }

    record CompoundTag(Map<String, Tag> entries) implements Tag {
        public byte id() { return 10; }
        public void write(DataOutput out) throws IOException {
            for (Map.Entry<String, Tag> e : entries.entrySet()) {
                out.writeByte(e.getValue().id());
                out.writeUTF(e.getKey());
                e.getValue().write(out);
            }
            out.writeByte(0);
        }
    }
}
