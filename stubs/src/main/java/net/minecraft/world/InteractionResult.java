// Stand-in for Minecraft's InteractionResult: how a use or interaction ended.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, FAIL, PASS }
