/*
 * Exercises the server-side dog rules on a game already in play: the bark sound, taking the blocks
 * the dog carries and their contents, and what the dog may interact with. It also covers hurt
 * sounds and aggression, per-tick upkeep of the dog's body and growth, and breeding with a tame
 * wolf. Tests change PlayerData in the session directly, then tick or call server methods. Results
 * are read from the level's recorded sounds, chat messages, entities and sent payloads.
 */
package com.brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinolix.mechanic.DogMechanic;
import com.brinolix.net.payload.BarkPayload;
import com.brinolix.net.payload.DogBlocksPayload;
import com.brinolix.net.payload.TakeBlocksPayload;
import com.brinolix.role.PlayerData;


import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Alice (local) is the human, Bob the dog. */
class DogServerTest extends PlayingTest {
    /**
     * The dog's level, set before each test; sounds and spawned entities are read from it.
     */
    ServerLevel level;

    @BeforeEach
    void look() {
        level = dog.level();
    }

    private boolean heard(Object sound) {
        // Matches by reference against the given sound event.
        return level.sounds.stream().anyMatch(s -> s.sound() == sound);
    }

    @Test
    void barkPlaysTheClassicWolfSoundOnlyForTheDog() {
        // A bark from the human makes no sound. From the dog it plays the adult wolf sound at the
        // dog's x, and the baby sound once the dog is flagged as a puppy.
        Host.send(human, new BarkPayload());
        Host.ticks(1);
        assertFalse(heard(SoundEvents.WOLF_AMBIENT.value()));
        Host.send(dog, new BarkPayload());
        Host.ticks(1);
        Level.PlayedSound bark = level.sounds.get(level.sounds.size() - 1);
        assertEquals(SoundEvents.WOLF_AMBIENT.value(), bark.sound());
        assertEquals(dog.getX(), bark.x());
        session.data(dog).baby = true;
        Host.send(dog, new BarkPayload());
        Host.ticks(1);
        assertTrue(heard(SoundEvents.WOLF_AMBIENT_BABY.value()));
    }

    @Test
    void takingBlocksGivesTheNearestDogsBlocksAndContents() {
        // The dog is refused, and the human is told when the dog carries nothing.
        Host.send(dog, new TakeBlocksPayload());
        Host.ticks(1);
        assertEquals("Only the human can take blocks from the dog", last(dog));
        Host.send(human, new TakeBlocksPayload());
        Host.ticks(1);
        assertEquals("The dog carries no blocks", last(human));

        PlayerData data = session.data(dog);
        // The dog carries a chest holding 3 coal, plus a jukebox. The human's inventory is filled
        // with sticks except slot 0, so the coal fits there and whatever cannot fit is dropped as
        // item entities.
        data.leftBlock = "minecraft:chest";
        data.leftItems.add(new ItemStack(Items.COAL, 3));
        data.rightBlock = "minecraft:jukebox";
        for (int i = 0; i < 36; i++) human.getInventory().setItem(i, new ItemStack(Items.STICK, 64));
        human.getInventory().setItem(0, ItemStack.EMPTY);
        Host.send(human, new TakeBlocksPayload());
        Host.ticks(1);
        assertEquals("You took the blocks from Bob", last(human));
        assertEquals(3, human.getInventory().countItem(Items.COAL));
        assertTrue(level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity i && !i.getItem().isEmpty()));
        // Both block slots are emptied, and the client is told that the dog carries nothing.
        assertEquals("", data.leftBlock + data.rightBlock);
        assertTrue(Host.received(human, DogBlocksPayload.class).contains(new DogBlocksPayload(dog.getUUID().toString(), "", "", false, false)));

        // Moving the dog 9 blocks away puts it past the 8-block search range.
        dog.teleportTo(dog.getX() + 9, dog.getY(), dog.getZ());
        Host.send(human, new TakeBlocksPayload());
        Host.ticks(1);
        assertEquals("No dog within 8 blocks", last(human));
    }

    private static String last(ServerPlayer p) {
        return p.chat().get(p.chat().size() - 1);
    }

    @Test
    void theDogCannotUseItemsBlocksOrEntitiesButBedsAndBoats() {
        // A stone block, a bed, a wild wolf and a boat built from an anonymous boat type, with
        // both players holding dirt.
        BlockPos stone = new BlockPos(3, 63, 3);
        BlockPos bed = new BlockPos(4, 63, 3);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(bed, Blocks.RED_BED.defaultBlockState(), 3);
        Wolf wolf = EntityTypes.WOLF.create(level, EntitySpawnReason.NATURAL);
        level.addFreshEntity(wolf);
        EntityType<AbstractBoat> boatType = new EntityType<>((t, l) -> new AbstractBoat(t, l) {}, "entity.minecraft.oak_boat",
                EntityDimensions.scalable(1.375f, 0.5625f), java.util.Map.of());
        AbstractBoat boat = boatType.create(level, EntitySpawnReason.NATURAL);
        for (ServerPlayer p : new ServerPlayer[]{dog, human}) p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.DIRT.asItem(), 4));

        // Every use by the dog fails except on the bed and the boat, and it cannot break the
        // stone; the same actions by the human keep their normal results.
        assertEquals(InteractionResult.FAIL, dog.useItem(InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.FAIL, dog.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, stone, false)));
        assertNotEquals(InteractionResult.FAIL, dog.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, bed, false)));
        assertFalse(dog.destroyBlock(stone));
        assertTrue(level.getBlockState(stone).is(Blocks.STONE));
        assertEquals(InteractionResult.FAIL, dog.interactOn(wolf, InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.SUCCESS, dog.interactOn(boat, InteractionHand.MAIN_HAND));

        assertEquals(InteractionResult.PASS, human.useItem(InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.SUCCESS, human.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, stone, false)));
        assertTrue(human.destroyBlock(stone));
        assertEquals(InteractionResult.PASS, human.interactOn(wolf, InteractionHand.MAIN_HAND));
    }

    @Test
    void hurtDogYelpsAndHittingAMobMakesItAggressive() {
        // Zero damage makes no yelp, while 2 damage plays the wolf hurt sound.
        dog.hurtServer(level, new DamageSource("generic", null), 0);
        assertFalse(heard(SoundEvents.WOLF_HURT.value()));
        dog.hurtServer(level, new DamageSource("generic", null), 2);
        assertTrue(heard(SoundEvents.WOLF_HURT.value()));

        Skeleton skeleton = EntityTypes.SKELETON.create(level, EntitySpawnReason.NATURAL);
        level.addFreshEntity(skeleton);
        // Only the dog's own attack marks it aggressive, and the mark has worn off after 101
        // ticks.
        human.attack(skeleton);
        assertFalse(DogMechanic.isAggressive(dog));
        dog.attack(skeleton);
        assertTrue(DogMechanic.isAggressive(dog));
        Host.ticks(101);
        assertFalse(DogMechanic.isAggressive(dog));
    }

    @Test
    void upkeepKeepsTheDogsBodyAndAPuppyGrowsUp() {
        PlayerData data = session.data(dog);
        // Max health and food are moved off the dog's norms and wolf armor is added, so one tick
        // of upkeep shows max health back at 40, food and saturation drained to 0, and armor at
        // 11.
        dog.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20);
        dog.getFoodData().setFoodLevel(20);
        data.wolfArmor = new ItemStack(Items.WOLF_ARMOR);
        data.baby = true;
        // Growth is one tick short of the limit, so the next tick grows the puppy into a body 0.85
        // blocks tall.
        data.growthTicks = DogMechanic.BABY_GROW_TICKS - 1;
        Host.ticks(1);
        assertEquals(40.0f, dog.getMaxHealth());
        assertEquals(0, dog.getFoodData().getFoodLevel());
        assertEquals(0.0f, dog.getFoodData().getSaturationLevel());
        assertEquals(11, dog.getArmorValue());
        assertFalse(data.baby);
        assertEquals(0.85f, dog.getBbHeight(), 1e-4);

        data.baby = true;
        // With the age locked, the puppy stays a baby past the same limit.
        data.ageLocked = true;
        data.growthTicks = DogMechanic.BABY_GROW_TICKS - 1;
        Host.ticks(2);
        assertTrue(data.baby);
    }

    @Test
    void aDogInLoveBreedsWithATameWolfInLove() {
        // A tame wolf in love stands 6 blocks away. Feeding the dog beef uses one piece and sets
        // its love timer to LOVE_TICKS.
        Wolf wolf = EntityTypes.WOLF.create(level, EntitySpawnReason.NATURAL);
        wolf.setTame(true, true);
        wolf.setInLoveTime(600);
        wolf.snapTo(dog.getX() + 6, dog.getY(), dog.getZ(), 0, 0);
        level.addFreshEntity(wolf);
        PlayerData data = session.data(dog);
        human.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BEEF, 2));
        human.interactOn(dog, InteractionHand.MAIN_HAND);
        assertEquals(DogMechanic.LOVE_TICKS, data.loveTicks);
        assertEquals(1, human.getItemInHand(InteractionHand.MAIN_HAND).getCount());

        // Within 80 ticks a tame puppy owned by the dog appears within 10 blocks, the love timer
        // is cleared, and the breeding cooldown is set above 5900.
        Host.ticks(80);
        Wolf puppy = level.getEntitiesOfClass(Wolf.class, dog.getBoundingBox().inflate(10)).stream()
                .filter(Wolf::isBaby).findFirst().orElseThrow();
        assertTrue(puppy.isTame());
        assertEquals(dog, puppy.getOwner());
        assertEquals(0, data.loveTicks);
        assertTrue(data.breedCooldown > 5900);
    }
}
