// Stand-in for Minecraft's MenuType: the kind of a menu.
package net.minecraft.world.inventory;

/**
 * A record equal by name with no menu factory, unlike Minecraft's registered MenuType.
 */
public record MenuType<T extends AbstractContainerMenu>(String name) {
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>("generic_9x3");
    public static final MenuType<CraftingMenu> CRAFTING = new MenuType<>("crafting");
    public static final MenuType<FurnaceMenu> FURNACE = new MenuType<>("furnace");
    public static final MenuType<BrewingStandMenu> BREWING_STAND = new MenuType<>("brewing_stand");
    public static final MenuType<LecternMenu> LECTERN = new MenuType<>("lectern");
    public static final MenuType<BeaconMenu> BEACON = new MenuType<>("beacon");
    public static final MenuType<StonecutterMenu> STONECUTTER = new MenuType<>("stonecutter");
    public static final MenuType<GrindstoneMenu> GRINDSTONE = new MenuType<>("grindstone");
    public static final MenuType<LoomMenu> LOOM = new MenuType<>("loom");
    public static final MenuType<SmithingMenu> SMITHING = new MenuType<>("smithing");
    public static final MenuType<AnvilMenu> ANVIL = new MenuType<>("anvil");
    public static final MenuType<EnchantmentMenu> ENCHANTMENT = new MenuType<>("enchantment");
    public static final MenuType<CartographyTableMenu> CARTOGRAPHY_TABLE = new MenuType<>("cartography_table");
}
