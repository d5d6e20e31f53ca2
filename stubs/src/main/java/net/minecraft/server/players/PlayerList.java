// Stand-in for Minecraft's PlayerList: joins, leaves, operators and each player's saved position.
package net.minecraft.server.players;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.GameType;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * A copy, while Minecraft hands out its live list.
     */
    public List<ServerPlayer> getPlayers() { return List.copyOf(players); }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getScoreboardName().equals(name)) return p;
        return null;
    }

    public void op(UUID player) { ops.add(player); }
    public boolean isOp(UUID player) { return ops.contains(player); }

    /** A player logs in: placed where they left (or at spawn), added to the level, then the join event. */
    public ServerPlayer placeNewPlayer(String name, boolean local) {
        if (!local && !server.isPublished()) throw new IllegalStateException("The world is not open to LAN");
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerLevel level = server.overworld();
        double x = 0.5, y = 64, z = 0.5;
        GameType mode = GameType.SURVIVAL;
        Path file = dataFile(uuid);
        if (Files.exists(file)) {
            try {
                Map<String, Tag> data = ((Tag.CompoundTag) NbtIo.read(file)).entries();
                level = server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(((Tag.StringTag) data.get("dimension")).value())));
                x = Double.parseDouble(((Tag.StringTag) data.get("x")).value());
                y = Double.parseDouble(((Tag.StringTag) data.get("y")).value());
                z = Double.parseDouble(((Tag.StringTag) data.get("z")).value());
                mode = GameType.valueOf(((Tag.StringTag) data.get("gameMode")).value());
            } catch (IOException e) {
                throw new IllegalStateException("Could not read player data of " + name, e);
            }
        }
        ServerPlayer player = new ServerPlayer(server, level, uuid, name);
        player.snapTo(x, y, z, 0, 0);
        player.setGameMode(mode);
        player.connection = new ServerGamePacketListenerImpl(player);
        players.add(player);
        level.addFreshEntity(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection,
                payload -> ServerPlayNetworking.send(player, payload), server);
        return player;
    }

    /** A player leaves: saved, taken out of the level, then the disconnect event. */
    public void remove(ServerPlayer player) {
        if (!players.remove(player)) return;
        save(player);
        player.level().detach(player);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
        player.connection.disconnect();
    }

    public void removeAll() {
        for (ServerPlayer p : getPlayers()) remove(p);
    }

    private Path dataFile(UUID uuid) {
        return server.getWorldPath().resolve("playerdata").resolve(uuid + ".dat");
    }

    /**
     * Only dimension, position and game mode are stored, each as a string, while Minecraft saves
     * the player's full NBT.
     */
    private void save(ServerPlayer player) {
        try {
            NbtIo.write(new Tag.CompoundTag(Map.of(
                    "dimension", new Tag.StringTag(player.level().dimension().identifier().toString()),
                    "x", new Tag.StringTag(Double.toString(player.getX())),
                    "y", new Tag.StringTag(Double.toString(player.getY())),
                    "z", new Tag.StringTag(Double.toString(player.getZ())),
                    "gameMode", new Tag.StringTag(player.gameMode().name()))), dataFile(player.getUUID()));
        } catch (IOException e) {
            throw new IllegalStateException("Could not save player data", e);
        }
    }
}
