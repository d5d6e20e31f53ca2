// Stand-in for Minecraft's MinecraftServer: levels, players, tasks, ticks, commands, start and stop with saving.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.scores.Scoreboard;

public abstract class MinecraftServer {
    private final Path worldPath;
    private final RegistryAccess registryAccess = RegistryAccess.createDefault();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Scoreboard scoreboard = new Scoreboard();
    private final WorldData worldData = new WorldData();
    private final Commands commands = new Commands();
    private final List<Component> consoleMessages = new ArrayList<>();
    private int tickCount;
    private boolean running;

    protected MinecraftServer(Path worldPath) {
        Bootstrap.bootStrap();
        this.worldPath = worldPath;
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key, registryAccess, worldPath.resolve("data")));
        }
    }

    /** Loads the world and fires the started event, as the server thread does before its first tick. */
    public void startServer() {
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(),
                new CommandBuildContext(registryAccess), Commands.CommandSelection.INTEGRATED);
        running = true;
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** Stops: the stopping event, players saved and disconnected, then the world's data saved. */
    public void stopServer() {
        // Only the overworld's data storage is saved here, while Minecraft saves the data and
        // chunks of every level on stop.
        if (!running) return;
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        playerList.removeAll();
        overworld().getDataStorage().saveAll();
        running = false;
    }

    public boolean isRunning() { return running; }
    public Path getWorldPath() { return worldPath; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public PlayerList getPlayerList() { return playerList; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public WorldData getWorldData() { return worldData; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Collection<ServerLevel> getAllLevels() { return levels.values(); }

    public void execute(Runnable task) { tasks.add(task); }

    protected void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /**
     * haveTime is ignored here, while Minecraft passes it on to each level's tick; only
     * END_SERVER_TICK fires, and there is no START_SERVER_TICK at the start as Fabric has.
     */
    public void tickServer(BooleanSupplier haveTime) {
        tickCount++;
        runAllTasks();
        for (ServerLevel level : levels.values()) level.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** The console, which may run every command. */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, 4); }
    /**
     * Messages are kept in a list for reading back, while Minecraft writes them to the server log.
     */
    public void sendSystemMessage(Component message) { consoleMessages.add(message); }
    public List<Component> consoleMessages() { return consoleMessages; }

    /** Whether other players may connect. */
    public abstract boolean isPublished();

    /** Whether a player may use gamemaster commands without being an operator. */
    public abstract boolean isSingleplayerOwner(java.util.UUID player);
}
