// Stand-in for Minecraft's Bootstrap: loads the built-in blocks, items and sounds into their registries.
package net.minecraft.server;

public final class Bootstrap {
    private Bootstrap() {}

    public static void bootStrap() {
        net.minecraft.sounds.SoundEvents.WOLF_SHAKE.hashCode();
        net.minecraft.world.level.block.Blocks.AIR.hashCode();
        net.minecraft.world.item.Items.AIR.hashCode();
    }
}
