// Stand-in for Minecraft's AbstractClientPlayer: a player as the local client sees it.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class AbstractClientPlayer extends Player {
    public final ClientInput input = new ClientInput();
    private GameType gameMode = GameType.SURVIVAL;

    public AbstractClientPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    /**
     * Kept as a field, where the real player reads it from the connection's player info.
     */
    public void setGameMode(GameType mode) { gameMode = mode; }
    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    @Override public boolean isCreative() { return gameMode == GameType.CREATIVE; }
}
