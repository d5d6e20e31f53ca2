// Stand-in for Minecraft's AvatarRenderState: how a player's body is drawn this frame.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState {
    public boolean isInvisible;
}
