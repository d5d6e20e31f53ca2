// Stand-in for Minecraft's Prediction: whether a dropped item is predicted on the client.
package net.minecraft.util;

public enum Prediction { SERVER_ONLY, PREDICTED }
