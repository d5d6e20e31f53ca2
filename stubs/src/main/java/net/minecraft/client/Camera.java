// Stand-in for Minecraft's Camera: where the frame is seen from.
package net.minecraft.client;

public class Camera {
}
