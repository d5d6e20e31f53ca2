// Stand-in for Minecraft's BeaconBlock.
package net.minecraft.world.level.block;

public class BeaconBlock extends Block {
}
