// Stand-in for Minecraft's ServerLevel: a server dimension that ticks its entities and sends particles.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    /** Particles sent to the players near a place. */
    public record SentParticles(ParticleOptions type, double x, double y, double z, int count) {}

    /** An entity event sent to the clients tracking the entity. */
    public record EntityEvent(Entity entity, byte event) {}

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    public final List<SentParticles> particles = new ArrayList<>();
    public final List<EntityEvent> entityEvents = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registryAccess, Path dataFolder) {
        super(dimension, registryAccess);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    @Override public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /**
     * The spread and speed arguments are dropped. Every player in the level is counted, while
     * Minecraft counts only the players close enough to be sent the particles.
     */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(type, x, y, z, count));
        return players().size();
    }

    public void broadcastEntityEvent(Entity entity, byte event) { entityEvents.add(new EntityEvent(entity, event)); }
    public boolean addFreshEntityWithPassengers(Entity entity) { return addFreshEntity(entity); }

    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved()) e.tick();
    }
}
