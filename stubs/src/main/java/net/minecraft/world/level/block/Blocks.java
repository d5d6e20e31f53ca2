// Stand-in for Minecraft's Blocks: the blocks the mod names and its tests attach or place.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;

/**
 * Only a small set of the game's blocks is registered, each with a bare constructor, so any other
 * block is absent from BuiltInRegistries.BLOCK in this stub.
 */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());
    public static final Block DIRT = register("dirt", new Block());
    public static final Block JUKEBOX = register("jukebox", new JukeboxBlock());
    public static final Block CHEST = register("chest", new ChestBlock());
    public static final Block BARREL = register("barrel", new BarrelBlock());
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock());
    public static final Block HOPPER = register("hopper", new HopperBlock());
    public static final Block DISPENSER = register("dispenser", new DispenserBlock());
    public static final Block DROPPER = register("dropper", new DropperBlock());
    public static final Block CRAFTER = register("crafter", new CrafterBlock());
    public static final Block FURNACE = register("furnace", new FurnaceBlock());
    public static final Block BLAST_FURNACE = register("blast_furnace", new BlastFurnaceBlock());
    public static final Block SMOKER = register("smoker", new SmokerBlock());
    public static final Block CRAFTING_TABLE = register("crafting_table", new CraftingTableBlock());
    public static final Block ENDER_CHEST = register("ender_chest", new EnderChestBlock());
    public static final Block BREWING_STAND = register("brewing_stand", new BrewingStandBlock());
    public static final Block LECTERN = register("lectern", new LecternBlock());
    public static final Block BEACON = register("beacon", new BeaconBlock());
    public static final Block STONECUTTER = register("stonecutter", new StonecutterBlock());
    public static final Block GRINDSTONE = register("grindstone", new GrindstoneBlock());
    public static final Block LOOM = register("loom", new LoomBlock());
    public static final Block SMITHING_TABLE = register("smithing_table", new SmithingTableBlock());
    public static final Block ANVIL = register("anvil", new AnvilBlock());
    public static final Block ENCHANTING_TABLE = register("enchanting_table", new EnchantingTableBlock());
    public static final Block CARTOGRAPHY_TABLE = register("cartography_table", new CartographyTableBlock());
    public static final Block RED_BED = register("red_bed", new BedBlock());

    static {
        // Tag membership is set in code here, while the game loads BEDS from data pack tag files
        // listing every bed colour.
        BlockTags.BEDS.add(RED_BED);
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), block);
    }
}
