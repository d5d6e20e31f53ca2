// Stand-in for Minecraft's DimensionDataStorage: saved data kept as NBT files in the world's data folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    public Path fileFor(SavedDataType<?> type) {
        return dataFolder.resolve(type.id().getNamespace()).resolve(type.id().getPath() + ".dat");
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> {
            Path file = fileFor(type);
            if (!Files.exists(file)) return type.constructor().get();
            try {
                Tag tag = NbtIo.read(file);
                // The stored tag is parsed as read; dataFixType is ignored, whereas the game first
                // runs data fixers to upgrade data from older versions.
                return type.codec().parse(NbtOps.INSTANCE, tag).getOrThrow();
            } catch (IOException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void saveAll() {
        for (Map.Entry<SavedDataType<?>, SavedData> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            SavedDataType<SavedData> type = (SavedDataType<SavedData>) e.getKey();
            try {
                NbtIo.write(type.codec().encodeStart(NbtOps.INSTANCE, e.getValue()).getOrThrow(), fileFor(type));
            } catch (IOException ex) {
                throw new IllegalStateException("Could not save " + type.id(), ex);
            }
            e.getValue().setDirty(false);
        }
    }
}
