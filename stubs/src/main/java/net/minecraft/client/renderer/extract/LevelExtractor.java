// Stand-in for Minecraft's LevelExtractor: fills the local player's render state for a frame.
package net.minecraft.client.renderer.extract;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;

public class LevelExtractor {
    public void extractPlayerState(Camera camera, DeltaTracker deltaTracker, float worldPartialTicks, PlayerRenderState state) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            state.avatarRenderState = null;
            return;
        }
        state.avatarRenderState = new AvatarRenderState();
        state.avatarRenderState.isInvisible = mc.player.isInvisible();
    }
}
