// Stand-in for Minecraft's DataFixTypes: which data fixer a saved file goes through.
package net.minecraft.util.datafix;

public enum DataFixTypes { LEVEL }
