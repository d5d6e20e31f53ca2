// Stand-in for Minecraft's Permission: a right that needs a command permission level.
package net.minecraft.server.permissions;

public record Permission(int level) {
}
