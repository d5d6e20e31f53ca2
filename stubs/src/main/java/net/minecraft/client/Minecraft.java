// Stand-in for Minecraft's client: the local player, its level copy, screens, keys, sounds, ticks and frames.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class Minecraft {
    private static Minecraft instance;

    public AbstractClientPlayer player;
    public ClientLevel level;
    public final Gui gui = new Gui(this);
    public final Options options = new Options();
    public final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();
    private final Hud hud = new Hud();
    private final LevelExtractor levelExtractor = new LevelExtractor();
    private final LivingEntityRenderer livingEntityRenderer = new LivingEntityRenderer();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private IntegratedServer server;
    private ServerPlayer serverPlayer;
    private ClientPacketListener connection;

    /** What the last frame drew: screen texts, HUD parts, name tags and the local player's render state. */
    public GuiGraphicsExtractor lastFrame = new GuiGraphicsExtractor();
    public final PlayerRenderState playerRenderState = new PlayerRenderState();

    private Minecraft() {}

    /** The game client; made once, when the game starts, which is when the loader calls the entrypoints. */
    public static synchronized Minecraft getInstance() {
        // Creates the client on the first call and runs bootstrap and the client entrypoints then,
        // where the real getInstance only returns the instance made at startup.
        if (instance == null) {
            instance = new Minecraft();
            Bootstrap.bootStrap();
            FabricLoader.getInstance().runEntrypoints(true);
        }
        return instance;
    }

    public SoundManager getSoundManager() { return soundManager; }
    public ClientPacketListener getConnection() { return connection; }
    public IntegratedServer getSingleplayerServer() { return server; }
    public void execute(Runnable task) { tasks.add(task); }

    /** Single player, not opened to LAN, pauses while a pause screen is open. */
    public boolean isPaused() {
        return server != null && !server.isPublished() && gui.screen() != null && gui.screen().isPauseScreen();
    }

    /** Opens a world in a folder and starts its integrated server. */
    public IntegratedServer startIntegratedServer(Path worldPath) {
        server = new IntegratedServer(this, worldPath);
        server.startServer();
        return server;
    }

    /** The local player joins the integrated server. */
    public ServerPlayer joinLocalPlayer(String name) {
        serverPlayer = server.getPlayerList().placeNewPlayer(name, true);
        server.setOwner(serverPlayer.getUUID());
        connection = new ClientPacketListener(serverPlayer);
        level = new ClientLevel(serverPlayer.level().dimension(), server.registryAccess());
        player = new AbstractClientPlayer(level, serverPlayer.getUUID(), name);
        level.addEntity(player);
        syncFromServer();
        serverPlayer.connection.setClient(ClientPlayNetworking::receive, this::onDisconnect);
        return serverPlayer;
    }

    private void onDisconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        player = null;
        level = null;
        serverPlayer = null;
        gui.setScreen(null);
        tasks.clear();
    }

    /** Stops the integrated server, saving the world. */
    public void stopServer() {
        if (server != null) server.stopServer();
        server = null;
    }

    /** One game tick: the integrated server's, then the client's, then a frame. */
    public void runTick() {
        // The integrated server is ticked here on the client's thread, before the client tick,
        // where the real server ticks on its own thread.
        if (server != null) server.tickServer(() -> true);
        tick();
        extractFrame();
    }

    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        if (player != null) {
            syncFromServer();
            moveLocalPlayer();
            level.tickTime();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** The local player walks by the keys held, then tells the server where it is. */
    private void moveLocalPlayer() {
        Vec2 input = player.input.getMoveVector();
        if (input.x == 0 && input.y == 0) return;
        player.move(MoverType.SELF, new Vec3(input.x, 0, input.y));
        serverPlayer.connection.handlePlayerPositionChange(player.getX(), player.getY(), player.getZ(),
                player.getYRot(), player.getXRot(), player.onGround(), false);
    }

    /** Keeps the client's copy of the local player's level in step with the server, as entity updates would. */
    private void syncFromServer() {
        ServerLevel serverLevel = serverPlayer.level();
        if (level.dimension() != serverLevel.dimension()) {
            level = new ClientLevel(serverLevel.dimension(), server.registryAccess());
            level.addEntity(player);
        }
        Map<UUID, ServerPlayer> seen = new HashMap<>();
        for (ServerPlayer sp : serverLevel.players()) seen.put(sp.getUUID(), sp);
        for (AbstractClientPlayer cp : level.players()) {
            if (!seen.containsKey(cp.getUUID())) level.removeEntity(cp, net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_TO_CHUNK);
        }
        for (ServerPlayer sp : seen.values()) {
            AbstractClientPlayer cp = sp.getUUID().equals(player.getUUID()) ? player : findOrAdd(sp);
            cp.xo = cp.xOld = cp.getX();
            cp.yo = cp.yOld = cp.getY();
            cp.zo = cp.zOld = cp.getZ();
            cp.yRotO = cp.getYRot();
            cp.xRotO = cp.getXRot();
            cp.yBodyRotO = cp.yBodyRot;
            cp.yHeadRotO = cp.yHeadRot;
            cp.setPos(sp.getX(), sp.getY(), sp.getZ());
            cp.setYRot(sp.getYRot());
            cp.setXRot(sp.getXRot());
            cp.yBodyRot = sp.yBodyRot;
            cp.yHeadRot = sp.yHeadRot;
            cp.setGameMode(sp.gameMode());
            cp.setHealth(sp.getHealth());
            if (cp.isShiftKeyDown() != sp.isShiftKeyDown()) cp.setShiftKeyDown(sp.isShiftKeyDown());
            if (sp.isPassenger() != cp.isPassenger()) {
                if (sp.isPassenger()) cp.startRiding(sp.getVehicle());
                else cp.stopRiding();
            }
        }
    }

    private AbstractClientPlayer findOrAdd(ServerPlayer sp) {
        for (AbstractClientPlayer cp : level.players()) if (cp.getUUID().equals(sp.getUUID())) return cp;
        AbstractClientPlayer cp = new AbstractClientPlayer(level, sp.getUUID(), sp.getScoreboardName());
        cp.snapTo(sp.getX(), sp.getY(), sp.getZ(), sp.getYRot(), sp.getXRot());
        level.addEntity(cp);
        return cp;
    }

    /** A frame: the HUD, the local player's render state, name tags over other players, and the open screen. */
    public void extractFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // The partial tick is fixed at 1.0, where the real tracker gives each frame's fraction of
        // a tick.
        DeltaTracker delta = ignoreFrozen -> 1.0f;
        if (player != null) {
            hud.extractRenderState(graphics, delta);
            levelExtractor.extractPlayerState(new Camera(), delta, 1.0f, playerRenderState);
            for (AbstractClientPlayer p : level.players()) {
                if (livingEntityRenderer.shouldShowName(p, p.distanceToSqr(player))) graphics.part("name_tag:" + p.getScoreboardName());
            }
        }
        if (gui.screen() != null) gui.screen().extractRenderState(graphics, 0, 0, 1.0f);
        lastFrame = graphics;
    }

    /** The texts the last frame drew. */
    public List<String> lastFrameTexts() {
        return lastFrame.texts.stream().map(GuiGraphicsExtractor.Text::text).toList();
    }
}
