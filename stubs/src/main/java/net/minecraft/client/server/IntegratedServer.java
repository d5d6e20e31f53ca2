// Stand-in for Minecraft's IntegratedServer: the single-player server, which stops ticking while the game is paused.
package net.minecraft.client.server;

import java.nio.file.Path;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    private final Minecraft minecraft;
    private UUID owner;
    private boolean published;

    public IntegratedServer(Minecraft minecraft, Path worldPath) {
        super(worldPath);
        this.minecraft = minecraft;
    }

    public void setOwner(UUID owner) { this.owner = owner; }

    /** Opens the world to LAN, so that other players can join. */
    public void publishServer() { published = true; }

    @Override
    public boolean isPublished() { return published; }

    @Override
    public boolean isSingleplayerOwner(UUID player) { return player.equals(owner); }

    /** Queued tasks run in every tick; the rest of the tick only while the game is not paused. */
    @Override
    public void tickServer(BooleanSupplier haveTime) {
        boolean paused = minecraft.isPaused();
        if (paused) {
            runAllTasks();
            return;
        }
        super.tickServer(haveTime);
    }
}
