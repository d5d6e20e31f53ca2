/*
 * Tests what the human does to the dog by using items on it, with the game set up by PlayingTest.
 * use puts an item in the human's main hand, sets sneaking and interacts with the dog, and the
 * results are read from the dog's PlayerData, the human's open menu and inventory, chat, and
 * payloads sent to the human. Plain use hangs a block on a free side of the dog, sneaking with a
 * block places it on the side the human stands on, and sneaking with an empty hand or a stick
 * opens that side's block. Other items handle discs, armor and shears, dye, the golden dandelion,
 * food and sitting.
 */
package com.brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinolix.net.payload.DiscPayload;
import com.brinolix.net.payload.DogBlocksPayload;
import com.brinolix.net.payload.DogVisualPayload;
import com.brinolix.role.PlayerData;

import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.BeaconMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.CartographyTableMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.LecternMenu;
import net.minecraft.world.inventory.LoomMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Alice (local) is the human and uses Bob, the dog. */
class UseDogTest extends PlayingTest {
    PlayerData data;

    @BeforeEach
    void look() {
        // Kept for all tests: the fields changed by interactions are read from and written to this
        // object.
        data = session.data(dog);
    }

    private void use(ItemStack held, boolean sneaking) {
        // The stack is put in the hand as given, so a test keeps the reference and can read its
        // count or damage afterward.
        human.setItemInHand(InteractionHand.MAIN_HAND, held);
        human.setShiftKeyDown(sneaking);
        human.interactOn(dog, InteractionHand.MAIN_HAND);
    }

    private void use(Item item, boolean sneaking) {
        use(new ItemStack(item), sneaking);
    }

    /** Opens the carried furnace with an empty hand and puts two of the input and a coal in it. */
    private FurnaceMenu openAndFuel(Item input) {
        use(ItemStack.EMPTY, true);
        // Furnace container slots are 0 input, 1 fuel and 2 output, so two items and one coal give
        // enough for the one-item checks below.
        FurnaceMenu menu = (FurnaceMenu) human.containerMenu;
        menu.getContainer().setItem(0, new ItemStack(input, 2));
        menu.getContainer().setItem(1, new ItemStack(Items.COAL));
        return menu;
    }

    @Test
    void blocksAreAttachedToTheFreeSideOrTheSideTheHumanStandsOn() {
        // The chest takes the free left side; sneaking with a stick opens it to put in 2 coal, and
        // the barrel then takes the right.
        use(Blocks.CHEST.asItem(), false);
        use(Items.STICK, true);
        ((ChestMenu) human.containerMenu).getContainer().setItem(0, new ItemStack(Items.COAL, 2));
        use(Blocks.BARREL.asItem(), false);
        assertEquals("minecraft:chest", data.leftBlock);
        assertEquals("minecraft:barrel", data.rightBlock);

        use(Blocks.FURNACE.asItem(), false);
        // The furnace replaces the left chest, and the chest and its 2 coal go back to the human's
        // inventory.
        assertEquals("minecraft:furnace", data.leftBlock);
        assertEquals(1, human.getInventory().countItem(Blocks.CHEST.asItem()));
        assertEquals(2, human.getInventory().countItem(Items.COAL));

        // Facing +Z, the dog's left is toward smaller X.
        dog.setYRot(0);
        // With the dog facing +Z and the human at x + 1, the human stands on the dog's right, so
        // the sneaking loom replaces the barrel there.
        human.teleportTo(dog.getX() + 1, dog.getY(), dog.getZ());
        use(Blocks.LOOM.asItem(), true);
        assertEquals("minecraft:loom", data.rightBlock);
        // The two false flags show that neither the furnace nor the loom is lit.
        assertTrue(Host.received(human, DogBlocksPayload.class).contains(new DogBlocksPayload(
                dog.getUUID().toString(), "minecraft:furnace", "minecraft:loom", false, false)));
    }

    @Test
    void sneakingOpensTheCarriedBlocksMenu() {
        Map<Block, Class<?>> menus = Map.ofEntries(Map.entry(Blocks.CRAFTING_TABLE, CraftingMenu.class),
                Map.entry(Blocks.SMOKER, FurnaceMenu.class), Map.entry(Blocks.BARREL, ChestMenu.class),
                Map.entry(Blocks.ENDER_CHEST, ChestMenu.class),
                Map.entry(Blocks.BREWING_STAND, BrewingStandMenu.class), Map.entry(Blocks.LECTERN, LecternMenu.class),
                Map.entry(Blocks.BEACON, BeaconMenu.class), Map.entry(Blocks.STONECUTTER, StonecutterMenu.class),
                Map.entry(Blocks.GRINDSTONE, GrindstoneMenu.class), Map.entry(Blocks.LOOM, LoomMenu.class),
                Map.entry(Blocks.SMITHING_TABLE, SmithingMenu.class), Map.entry(Blocks.ANVIL, AnvilMenu.class),
                Map.entry(Blocks.ENCHANTING_TABLE, EnchantmentMenu.class), Map.entry(Blocks.CARTOGRAPHY_TABLE, CartographyTableMenu.class));
        for (Map.Entry<Block, Class<?>> e : menus.entrySet()) {
            // Clearing the left side each round makes room for the next block on the same side.
            data.leftBlock = "";
            use(e.getKey().asItem(), false);
            // Nulling the menu first means the check below sees only a menu opened by this
            // sneaking use.
            human.containerMenu = null;
            use(ItemStack.EMPTY, true);
            assertInstanceOf(e.getValue(), human.containerMenu, e.getKey().getName().getKey());
        }
        data.leftBlock = "";
        use(Blocks.ENDER_CHEST.asItem(), false);
        use(ItemStack.EMPTY, true);
        // The carried ender chest opens the human's own ender chest inventory.
        assertEquals(human.getEnderChestInventory(), ((ChestMenu) human.containerMenu).getContainer());

        data.leftBlock = "";
        use(Blocks.CHEST.asItem(), false);
        use(Items.STICK, true);
        ((ChestMenu) human.containerMenu).getContainer().setItem(4, new ItemStack(Items.IRON_INGOT, 7));
        Host.ticks(1);
        // After a tick, what was put in the chest menu is stored in leftItems at the same slot.
        assertTrue(ItemStack.matches(new ItemStack(Items.IRON_INGOT, 7), data.leftItems.get(4)));

        data.leftBlock = "";
        use(Blocks.STONE.asItem(), false);
        use(ItemStack.EMPTY, true);
        // A block without a menu is refused; the message names it by its translation key.
        assertEquals("block.minecraft.stone cannot be opened on the dog", human.chat().get(human.chat().size() - 1));
    }

    @Test
    void aCarriedFurnaceSmeltsWhileTheDogIsOnline() {
        use(Blocks.FURNACE.asItem(), false);
        FurnaceMenu menu = openAndFuel(Items.RAW_IRON);
        // One ingot after 201 ticks matches a 200-tick smelt; the true flag in the payload marks
        // the furnace lit, and flame particles appear at the dog.
        Host.ticks(201);
        assertTrue(ItemStack.matches(new ItemStack(Items.IRON_INGOT), menu.getContainer().getItem(2)));
        assertTrue(Host.received(human, DogBlocksPayload.class).contains(new DogBlocksPayload(
                dog.getUUID().toString(), "minecraft:furnace", "", true, false)));
        ServerLevel level = dog.level();
        assertTrue(level.particles.stream().anyMatch(p -> p.type() == ParticleTypes.FLAME));

        human.getServer().getPlayerList().remove(dog);
        Host.ticks(300);
        // With the dog offline for 300 ticks, one of the two raw iron stays as input, so no second
        // smelt happened.
        assertEquals(1, menu.getContainer().getItem(0).getCount());
    }

    @Test
    void aFurnaceHungInPlaceOfAnotherIsOfItsOwnKind() {
        use(Blocks.SMOKER.asItem(), false);
        use(Blocks.CHEST.asItem(), false);
        // Smoker left, chest right; with both sides full, the blast furnace replaces the left
        // block, and the human's move to x - 1 puts the opening on that side.
        use(Blocks.BLAST_FURNACE.asItem(), false);
        dog.setYRot(0);
        human.teleportTo(dog.getX() - 1, dog.getY(), dog.getZ());
        FurnaceMenu menu = openAndFuel(Items.RAW_IRON);
        // An ingot after 101 ticks, from raw iron that a smoker does not smelt, shows the block is
        // a blast furnace.
        Host.ticks(101);
        assertTrue(ItemStack.matches(new ItemStack(Items.IRON_INGOT), menu.getContainer().getItem(2)));
    }

    @Test
    void discsShearsDandelionsDyesAndArmor() {
        use(Blocks.JUKEBOX.asItem(), false);
        use(Items.MUSIC_DISC_13, false);
        // The disc payload carries the dog's position, and chat names the song by its translation
        // key.
        assertTrue(Host.received(human, DiscPayload.class).contains(new DiscPayload(dog.getUUID().toString(),
                "minecraft:music_disc.13", dog.getX(), dog.getY(), dog.getZ())));
        assertTrue(human.chat().contains("Now playing: jukebox_song.minecraft.13"));

        int visuals = Host.received(human, DogVisualPayload.class).size();
        ItemStack armor = new ItemStack(Items.WOLF_ARMOR, 2);
        use(armor, false);
        // One of the 2 wolf armor is used, giving 11 armor; shears take it back to the inventory
        // and use 1 durability.
        assertEquals(1, armor.getCount());
        assertEquals(11, dog.getArmorValue());
        ItemStack shears = new ItemStack(Items.SHEARS);
        use(shears, false);
        assertTrue(data.wolfArmor.isEmpty());
        assertEquals(0, dog.getArmorValue());
        assertEquals(1, human.getInventory().countItem(Items.WOLF_ARMOR));
        assertEquals(1, shears.getDamageValue());
        ItemStack horseArmor = new ItemStack(Items.IRON_HORSE_ARMOR);
        use(horseArmor, false);
        assertEquals(0, dog.getArmorValue());
        // Horse armor is refused and not used.
        assertEquals(1, horseArmor.getCount());

        ItemStack dye = new ItemStack(Items.BLUE_DYE, 2);
        use(dye, false);
        use(dye, false);
        assertEquals("blue", data.collarColor);
        // A second dye of the colour already worn is not used, so 2 becomes 1; the three new
        // visuals come from armor on, armor off and the dye.
        assertEquals(1, dye.getCount());
        assertEquals(visuals + 3, Host.received(human, DogVisualPayload.class).size());

        ItemStack dandelion = new ItemStack(Items.GOLDEN_DANDELION, 2);
        use(dandelion, false);
        // On an adult the dandelion does nothing and is not used; on a baby it locks the age,
        // resets growthTicks to 0 and uses one.
        assertFalse(data.ageLocked);
        data.baby = true;
        data.growthTicks = 500;
        use(dandelion, false);
        assertTrue(data.ageLocked);
        assertEquals(0, data.growthTicks);
        assertEquals(1, dandelion.getCount());
    }

    @Test
    void foodHealsBelowMaxHealthAndStartsLoveAtFullHealth() {
        dog.setHealth(30);
        dog.addEffect(new net.minecraft.world.effect.MobEffectInstance(MobEffects.HUNGER, 100, 0));
        use(Items.BEEF, false);
        // Beef raises health from 30 to 36 and removes hunger; the golden apple stops at the 40
        // maximum and adds regeneration.
        assertEquals(36.0f, dog.getHealth());
        assertFalse(dog.hasEffect(MobEffects.HUNGER));
        use(Items.GOLDEN_APPLE, false);
        assertEquals(40.0f, dog.getHealth());
        assertTrue(dog.hasEffect(MobEffects.REGENERATION));
        ItemStack stew = new ItemStack(Items.SUSPICIOUS_STEW, 2);
        use(stew, false);
        // At full health the stew sets loveTicks to 600 and is used.
        assertEquals(600, data.loveTicks);
        assertEquals(1, stew.getCount());

        use(ItemStack.EMPTY, false);
        // An empty hand without sneaking makes the dog sit and records its x; a second such use
        // clears sitting and sitPosSet.
        assertTrue(data.sitting);
        assertEquals(dog.getX(), data.sitX);
        use(ItemStack.EMPTY, false);
        assertFalse(data.sitting || data.sitPosSet);
    }
}
