// Stand-in for Minecraft's ServerPlayer: a connected player on the server and the actions their client delivers.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public class ServerPlayer extends Player {
    public record RespawnConfig(LevelData.RespawnData respawnData, boolean forced) {}

    public ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;
    private GameType gameMode = GameType.SURVIVAL;
    private RespawnConfig respawnConfig;
    private final List<Component> chat = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        return true;
    }

    public GameType gameMode() { return gameMode; }
    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    @Override public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    public void sendSystemMessage(Component message) { chat.add(message); }

    /** Chat this player was sent, as their client shows it. */
    public List<String> chat() {
        List<String> out = new ArrayList<>();
        for (Component c : chat) out.add(c.getString());
        return out;
    }

    public RespawnConfig getRespawnConfig() { return respawnConfig; }

    public void setRespawnPosition(RespawnConfig config, boolean showMessage) {
        if (showMessage && config != null) sendSystemMessage(Component.translatable("block.minecraft.set_spawn"));
        respawnConfig = config;
    }

    /** Moves to a place, across levels when needed, firing the level-change event after such a move. */
    public boolean teleportTo(ServerLevel dest, double x, double y, double z, Set<Relative> relative,
                              float yRot, float xRot, boolean setCamera) {
        double nx = relative.contains(Relative.X) ? getX() + x : x;
        double ny = relative.contains(Relative.Y) ? getY() + y : y;
        double nz = relative.contains(Relative.Z) ? getZ() + z : z;
        float ny2 = relative.contains(Relative.Y_ROT) ? getYRot() + yRot : yRot;
        float nx2 = relative.contains(Relative.X_ROT) ? getXRot() + xRot : xRot;
        ServerLevel origin = level();
        snapTo(nx, ny, nz, ny2, nx2);
        if (dest != origin) {
            origin.detach(this);
            dest.addFreshEntity(this);
            ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.invoker().afterChangeLevel(this, origin, dest);
        }
        return true;
    }

    public CommandSourceStack createCommandSourceStack() {
        boolean gamemaster = server.getPlayerList().isOp(getUUID())
                || (server.isSingleplayerOwner(getUUID()) && server.getWorldData().isAllowCommands());
        return new CommandSourceStack(server, this, gamemaster ? 4 : 0);
    }

    /** The player types a command in chat. */
    public int runCommand(String command) {
        return server.getCommands().performPrefixedCommand(createCommandSourceStack(), command);
    }

    /** The player uses the held item in the air. */
    public InteractionResult useItem(InteractionHand hand) {
        return UseItemCallback.EVENT.invoker().interact(this, level(), hand);
    }

    /** The player uses the held item on a block face: a held block is placed against it. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        InteractionResult r = UseBlockCallback.EVENT.invoker().interact(this, level(), hand, hit);
        if (r != InteractionResult.PASS) return r;
        ItemStack held = getItemInHand(hand);
        if (!held.isEmpty() && held.getItem() instanceof BlockItem item) {
            level().setBlock(hit.getBlockPos().relative(hit.getDirection()), item.getBlock().defaultBlockState(), 3);
            held.consume(1, this);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /** The player breaks a block; false when it stays. */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = level().getBlockState(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level(), this, pos, state, null)) return false;
        return level().removeBlock(pos, false);
    }

    /** The player right-clicks an entity with a hand. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        InteractionResult r = UseEntityCallback.EVENT.invoker().interact(this, level(), hand, target, new EntityHitResult(target));
        // Minecraft asks the target entity how to react. This stub only makes a player ride boats.
        if (r == InteractionResult.PASS && target instanceof net.minecraft.world.entity.vehicle.boat.AbstractBoat) {
            startRiding(target);
            return InteractionResult.SUCCESS;
        }
        return r;
    }

    /** The player hits an entity with their attack damage. */
    public void attack(Entity target) {
        if (target instanceof LivingEntity living) {
            living.hurtServer(level(), new DamageSource("player", this), (float) getAttribute(Attributes.ATTACK_DAMAGE).getValue());
        }
    }
}
