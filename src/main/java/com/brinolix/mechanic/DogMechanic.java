/*
 * Turns players whom the current GameSession marks as dogs into wolf-like players and handles how
 * humans interact with them. Fabric callbacks stop dogs from using items, using blocks other than
 * beds, breaking blocks and using entities other than boats; a human right-clicking a dog goes to
 * interactWithDog instead. Per-dog state lives in the session's PlayerData. tickDog must run every
 * tick for each dog so that health, hitbox, armor bonus and an empty food bar stay enforced and
 * growth and love/breeding advance. Hits by a dog on a Mob are stored as game times in a static
 * UUID map that isAggressive checks.
 */
package com.brinolix.mechanic;

import com.brinolix.BrinoLixMod;
import com.brinolix.role.PlayerData;
import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariant;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariants;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class DogMechanic {

    /** 狗侧血量。 */
    public static final double DOG_MAX_HEALTH = 40.0;
    /** 狗侧近战攻击力。 */
    public static final double DOG_ATTACK_DAMAGE = 4.0;
    /** 狼铠提供的护甲值。 */
    public static final double WOLF_ARMOR_ARMOR = 11.0;

    /**
     * Static-only holder; the private constructor keeps it from being instantiated.
     */
    private DogMechanic() {
    }

    /**
     * One fixed id for the armor bonus, so applyArmorModifier replaces the bonus rather than
     * stacking a second one.
     */
    private static final Identifier ARMOR_MODIFIER_ID = BrinoLixMod.id("wolf_armor");

    /**
     * 注册狗玩家与人玩家之间的交互拦截。
     */
    public static void register() {
        // 狗不能使用任何物品
        UseItemCallback.EVENT.register((player, level, hand) -> {
            // isDog is false for anything that is not a ServerPlayer, so client-side calls always
            // PASS; FAIL cancels the use outright.
            if (isDog(player)) return InteractionResult.FAIL;
            return InteractionResult.PASS;
        });

        // 狗不能放置/交互 block
        UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
            // Humans are never restricted here.
            if (!isDog(player)) return InteractionResult.PASS;
            BlockPos pos = hitResult.getBlockPos();
            BlockState state = level.getBlockState(pos);
            // 床例外
            if (state.is(BlockTags.BEDS)) return InteractionResult.PASS;
            // Every non-bed block returns FAIL, which covers both placing blocks and opening or
            // using block interactions.
            return InteractionResult.FAIL;
        });

        // 狗不能破坏方块
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, be) -> !isDog(player));

        // Runs after damage is applied and makes two independent checks on the same event: a hurt
        // sound for a damaged dog, then aggression for a dog that hurt a Mob.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamage, damageTaken, blocked) -> {
            GameSession session = GameSessions.get();
            // Without a session there are no dogs, so neither check can apply.
            if (session == null) return;
            // 狗受伤叫
            if (entity instanceof ServerPlayer dogPlayer
                    && session.isDog(dogPlayer.getUUID())
                    && damageTaken > 0f
                    && dogPlayer.level() instanceof ServerLevel level) {
                // Requiring damageTaken > 0 keeps fully blocked or absorbed hits silent.
                playHurtSound(level, dogPlayer, session.data(dogPlayer));
            }
            // 狗攻击生物时记录主动攻击
            if (!(entity instanceof Mob)) return;
            // source.getEntity() is the entity credited with the damage, so a dog's projectiles
            // count as well as melee. Hits on players are excluded by the Mob check above.
            if (source.getEntity() instanceof ServerPlayer attacker && session.isDog(attacker.getUUID())) {
                recordAggression(attacker);
            }
        });

        // 实体交互：狗只能交互船，人右键狗交给 interactWithDog 处理
        UseEntityCallback.EVENT.register((player, level, hand, target, hitResult) -> {
            // Only the server side decides; the client side always passes.
            if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
            GameSession session = GameSessions.get();
            if (session == null) return InteractionResult.PASS;

            // 狗对实体的交互一律 fail（船除外）
            if (session.isDog(sp.getUUID())) {
                // Boats are the one exception, so dogs can still board them.
                if (target instanceof AbstractBoat) {
                    return InteractionResult.PASS;
                }
                return InteractionResult.FAIL;
            }

            // 人右键自己的狗
            if (target instanceof ServerPlayer dogTarget && session.isDog(dogTarget.getUUID())) {
                // Reached only when the clicking player is not a dog and the target is a dog.
                return interactWithDog(session, sp, dogTarget, hand);
            }
            return InteractionResult.PASS;
        });
    }

    private static boolean isDog(Player player) {
        if (player instanceof ServerPlayer sp) {
            GameSession session = GameSessions.get();
            return session != null && session.isDog(sp.getUUID());
        }
        return false;
    }

    /**
     * Checks run in a fixed priority and the first one that succeeds wins: jukebox disc, block
     * attach, block menu, shears, golden dandelion, food, dye, armor, empty-hand sit toggle.
     * Off-hand calls return PASS so each click is handled once, by the main hand.
     */
    public static InteractionResult interactWithDog(GameSession session, ServerPlayer human, ServerPlayer dog, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        PlayerData data = session.data(dog);
        // A dog with no PlayerData cannot be changed, so the click is left to normal handling.
        if (data == null) return InteractionResult.PASS;
        ItemStack held = human.getItemInHand(hand);

        // Needs a jukebox block on the dog and a disc-like item. If playDisc returns false, the
        // later branches still get a chance.
        if (!held.isEmpty() && session.hasBlock(dog, Blocks.JUKEBOX) && held.get(DataComponents.JUKEBOX_PLAYABLE) != null) {
            if (session.playDisc(dog, human, held)) return InteractionResult.SUCCESS;
        }

        boolean attachable = GameSession.isAttachable(held);
        // Sneaking with an attachable item picks the side from where the human stands. Without
        // sneaking the attachBlock overload without a side is used. Sneaking with anything else
        // opens the block menu.
        if (attachable && human.isShiftKeyDown()) {
            // If this sided attach fails, control skips the menu branch, because the item is
            // attachable, and retries at the unsided attachBlock below.
            if (session.attachBlock(dog, human, held, session.isHumanOnDogLeft(human, dog))) return InteractionResult.SUCCESS;
        }
        // Any non-attachable item while sneaking, an empty hand included, tries the menu first.
        // Sneaking empty-handed therefore toggles sitting only when openDogBlockMenu returns
        // false.
        if (!attachable && human.isShiftKeyDown() && session.openDogBlockMenu(human, dog)) {
            return InteractionResult.SUCCESS;
        }
        if (attachable && session.attachBlock(dog, human, held)) {
            return InteractionResult.SUCCESS;
        }

        // The armor is copied before data.wolfArmor is cleared, so the human receives the real
        // item. The armor bonus is removed and the shears take 1 durability.
        if (held.is(Items.SHEARS) && !data.wolfArmor.isEmpty()) {
            ItemStack armor = data.wolfArmor.copy();
            data.wolfArmor = ItemStack.EMPTY;
            applyArmorModifier(dog, false);
            // When the inventory has no room, the armor is dropped by the human instead of being
            // lost.
            if (!human.getInventory().add(armor)) human.drop(armor, false, Prediction.SERVER_ONLY);
            held.hurtAndBreak(1, human, EquipmentSlot.MAINHAND);
            ServerLevel level = dog.level();
            level.playSound(null, dog.blockPosition(), SoundEvents.WOLF_ARMOR_CRACK, SoundSource.PLAYERS, 1.0f, 1.0f);
            // Other players need the update to see the armor gone.
            session.broadcastDogVisual(dog);
            BrinoLixMod.LOGGER.info("从狗 {} 身上取下了狼铠", dog.getName().getString());
            return InteractionResult.SUCCESS;
        }

        // Works only on babies. Resetting growthTicks means that unlocking starts the full
        // BABY_GROW_TICKS count over again.
        if (held.is(Items.GOLDEN_DANDELION) && data.baby) {
            data.ageLocked = !data.ageLocked;
            data.growthTicks = 0;
            held.consume(1, human);
            ServerLevel level = dog.level();
            level.playSound(null, dog.blockPosition(),
                    data.ageLocked ? SoundEvents.GOLDEN_DANDELION_USE : SoundEvents.GOLDEN_DANDELION_UNUSE,
                    SoundSource.PLAYERS, 1.0f, 1.0f);
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    dog.getX(), dog.getY() + 0.5, dog.getZ(),
                    8, 0.3, 0.3, 0.3, 0.0);
            BrinoLixMod.LOGGER.info("狗 {} 年龄锁定={}", dog.getName().getString(), data.ageLocked);
            return InteractionResult.SUCCESS;
        }

        // 喂狗食物（金苹果、附魔金苹果、迷之炖菜额外触发食用效果）
        boolean specialTreat = held.is(Items.GOLDEN_APPLE) || held.is(Items.ENCHANTED_GOLDEN_APPLE) || held.is(Items.SUSPICIOUS_STEW);
        if (held.is(ItemTags.WOLF_FOOD) || specialTreat) {
            // Max health is set to 40 first, so the comparison below is against the dog value.
            ensureDogMaxHealth(dog);
            ServerLevel level = dog.level();
            FoodProperties food = held.get(DataComponents.FOOD);
            if (dog.getHealth() < dog.getMaxHealth()) {
                // Heal is twice the food's nutrition, so nutrition 4 heals 8 health. Items without
                // a FOOD component, such as some special treats, heal a flat 2.
                float heal = (food != null) ? food.nutrition() * 2.0f : 2.0f;
                dog.heal(heal);
                // Feeding also clears the hunger effect.
                dog.removeEffect(MobEffects.HUNGER);
                level.playSound(null, dog.getX(), dog.getY() + 0.5, dog.getZ(),
                        SoundEvents.GENERIC_EAT, SoundSource.PLAYERS, 1.0f,
                        1.0f + dog.getRandom().nextFloat() * 0.2f);
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        dog.getX(), dog.getY() + 1.0, dog.getZ(), 6, 0.3, 0.4, 0.3, 0.0);
                // Special treats also apply their consume effects to the dog.
                applyConsumeEffects(level, dog, held, specialTreat);
                held.consume(1, human);
                BrinoLixMod.LOGGER.info("[HD] 喂食 {} 回 {} 血，现 {}/{}",
                        dog.getName().getString(), heal, dog.getHealth(), dog.getMaxHealth());
            } else {
                // At full health the item is still used up and its effects applied, and the dog
                // tries to enter love; startLove ignores this while in love or on cooldown, but
                // the item is consumed anyway.
                applyConsumeEffects(level, dog, held, specialTreat);
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                        dog.getX(), dog.getY() + 1.0, dog.getZ(), 4, 0.3, 0.4, 0.3, 0.0);
                held.consume(1, human);
                startLove(session, dog, data);
            }
            return InteractionResult.SUCCESS;
        }

        // A dye of the colour the collar already has is not consumed, yet still returns SUCCESS,
        // so the click does nothing else.
        if (held.is(ItemTags.WOLF_COLLAR_DYES) && held.getItem() instanceof DyeItem) {
            DyeColor color = held.get(DataComponents.DYE);
            if (color != null && !color.getName().equals(data.collarColor)) {
                data.collarColor = color.getName();
                held.consume(1, human);
                session.broadcastDogVisual(dog);
            }
            return InteractionResult.SUCCESS;
        }

        Equippable equippable = held.get(DataComponents.EQUIPPABLE);
        // Only one armor piece at a time, and only a single item of the stack is stored.
        if (held.is(Items.WOLF_ARMOR) && equippable != null && equippable.slot() == EquipmentSlot.BODY && data.wolfArmor.isEmpty()) {
            data.wolfArmor = held.copyWithCount(1);
            held.consume(1, human);
            applyArmorModifier(dog, true);
            session.broadcastDogVisual(dog);
            return InteractionResult.SUCCESS;
        }

        // An empty hand toggles sitting. Sitting stores the dog's current position as its anchor,
        // and standing clears sitPosSet.
        if (held.isEmpty()) {
            data.sitting = !data.sitting;
            if (data.sitting) {
                data.sitX = dog.getX();
                data.sitY = dog.getY();
                data.sitZ = dog.getZ();
                data.sitPosSet = true;
            } else {
                data.sitPosSet = false;
            }
            session.broadcastDogVisual(dog);
            BrinoLixMod.LOGGER.info("狗 {} 切换坐下={}", dog.getName().getString(), data.sitting);
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    /**
     * Writes the base value only when it differs, so calling this every tick from tickDog does no
     * work once it is set.
     */
    public static void ensureDogMaxHealth(ServerPlayer dog) {
        AttributeInstance inst = dog.getAttribute(Attributes.MAX_HEALTH);
        if (inst == null) return;
        if (inst.getBaseValue() != DOG_MAX_HEALTH) inst.setBaseValue(DOG_MAX_HEALTH);
    }

    /**
     * Always uses the CLASSIC sound variant and returns null if the registry lacks it; callers
     * then play nothing.
     */
    private static WolfSoundVariant.WolfSoundSet wolfSounds(ServerLevel level, boolean baby) {
        return level.registryAccess().lookupOrThrow(Registries.WOLF_SOUND_VARIANT)
                .get(WolfSoundVariants.CLASSIC)
                .map(holder -> baby ? holder.value().babySounds() : holder.value().adultSounds())
                .orElse(null);
    }

    /**
     * Pitch is 1.0 + (r − 0.5) × 0.2 with r in [0, 1), so it falls in [0.9, 1.1).
     */
    public static void playBark(ServerLevel level, ServerPlayer dog, PlayerData data) {
        WolfSoundVariant.WolfSoundSet sounds = wolfSounds(level, data != null && data.baby);
        if (sounds == null) return;
        level.playSound(null, dog.getX(), dog.getY(), dog.getZ(),
                sounds.ambientSound().value(), SoundSource.NEUTRAL,
                1.0f, 1.0f + (dog.getRandom().nextFloat() - 0.5f) * 0.2f);
    }

    /**
     * Same pitch spread as playBark, using the variant's hurt sound.
     */
    public static void playHurtSound(ServerLevel level, ServerPlayer dog, PlayerData data) {
        WolfSoundVariant.WolfSoundSet sounds = wolfSounds(level, data != null && data.baby);
        if (sounds == null) return;
        level.playSound(null, dog.getX(), dog.getY(), dog.getZ(),
                sounds.hurtSound().value(), SoundSource.NEUTRAL,
                1.0f, 1.0f + (dog.getRandom().nextFloat() - 0.5f) * 0.2f);
    }

    /**
     * Game time of each dog's latest hit on a Mob, keyed by UUID. It is static, so it is shared by
     * all sessions.
     */
    private static final Map<UUID, Long> LAST_AGGRO_TICK = new HashMap<>();
    private static final long AGGRO_WINDOW_TICKS = 100L;

    public static void recordAggression(ServerPlayer dog) {
        LAST_AGGRO_TICK.put(dog.getUUID(), dog.level().getGameTime());
    }

    /**
     * Inclusive window: after a hit at game time 1000, this is true through 1100 and false from
     * 1101.
     */
    public static boolean isAggressive(ServerPlayer dog) {
        Long last = LAST_AGGRO_TICK.get(dog.getUUID());
        if (last == null) return false;
        return dog.level().getGameTime() - last <= AGGRO_WINDOW_TICKS;
    }

    /**
     * Max health is raised before setHealth(40), because setHealth clamps to the current maximum
     * and would otherwise cap at the old value.
     */
    public static void setupDog(ServerPlayer dog) {
        ensureDogMaxHealth(dog);
        dog.setHealth((float) DOG_MAX_HEALTH);
        AttributeInstance attack = dog.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attack != null) attack.setBaseValue(DOG_ATTACK_DAMAGE);
    }

    /**
     * Re-asserts health, hitbox and armor every tick, then advances growth and love.
     */
    public static void tickDog(GameSession session, ServerPlayer dog, PlayerData data) {
        ensureDogMaxHealth(dog);
        ensureDogDimensions(dog, data);
        // The armor bonus is re-added each tick while armor is held; applyArmorModifier removes
        // the old bonus first, so this never stacks.
        if (!data.wolfArmor.isEmpty()) applyArmorModifier(dog, true);
        FoodData food = dog.getFoodData();
        // Food and saturation are pinned at 0, so the vanilla food bar can never drive natural
        // regeneration.
        if (food.getFoodLevel() != 0) food.setFoodLevel(0);
        if (food.getSaturationLevel() != 0f) food.setSaturation(0f);
        tickGrowth(session, dog, data);
        tickLove(session, dog, data);
    }

    /**
     * 24000 ticks is one in-game day, 20 minutes at 20 ticks per second.
     */
    public static final int BABY_GROW_TICKS = 24000;
    /**
     * 6000 ticks is a 5-minute breeding cooldown.
     */
    private static final int BREED_COOLDOWN_TICKS = 6000;
    /**
     * The partner must stay close for 40 consecutive ticks, 2 seconds, before a puppy appears.
     */
    private static final int BREED_DELAY_TICKS = 40;

    private static void tickGrowth(GameSession session, ServerPlayer dog, PlayerData data) {
        // Adults and age-locked babies do not count.
        if (!data.baby || data.ageLocked) return;
        data.growthTicks++;
        if (data.growthTicks < BABY_GROW_TICKS) return;

        data.baby = false;
        data.growthTicks = 0;
        // Recomputes the hitbox right away, now that baby is false.
        dog.refreshDimensions();
        ServerLevel level = dog.level();
        level.playSound(null, dog.blockPosition(),
                SoundEvents.WOLF_AMBIENT_BABY.value(), SoundSource.NEUTRAL, 0.6f, 1.4f);
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                dog.getX(), dog.getY() + 0.6, dog.getZ(),
                12, 0.3, 0.4, 0.3, 0.0);
        session.broadcastDogVisual(dog);
        BrinoLixMod.LOGGER.info("狗 {} 长大了", dog.getName().getString());
    }

    /**
     * 600 ticks gives a 30-second love period.
     */
    public static final int LOVE_TICKS = 600;

    public static void startLove(GameSession session, ServerPlayer dog, PlayerData data) {
        // Love cannot be restarted or extended while active or on cooldown.
        if (data.loveTicks > 0 || data.breedCooldown > 0) return;
        data.loveTicks = LOVE_TICKS;
        data.breedTicks = 0;
        spawnHearts(dog, 3);
        BrinoLixMod.LOGGER.info("狗 {} 进入寻爱状态", dog.getName().getString());
    }

    private static void spawnHearts(ServerPlayer dog, int count) {
        ServerLevel level = dog.level();
        level.sendParticles(ParticleTypes.HEART,
                dog.getX(), dog.getY() + dog.getBbHeight() + 0.3, dog.getZ(),
                count, 0.3, 0.3, 0.3, 0.0);
    }

    /**
     * The cooldown counts down whether or not the dog is in love.
     */
    private static void tickLove(GameSession session, ServerPlayer dog, PlayerData data) {
        if (data.breedCooldown > 0) data.breedCooldown--;
        if (data.loveTicks <= 0) return;

        data.loveTicks--;
        // From 600 the counter first reaches 590, so a single heart shows every 10 ticks, ending
        // at 0.
        if (data.loveTicks % 10 == 0) spawnHearts(dog, 1);

        // The partner is searched again every tick. Losing it, or being more than 2.5 blocks
        // apart, resets the 40-tick breeding counter.
        Wolf partner = findLovePartner(dog);
        if (partner == null) {
            data.breedTicks = 0;
            return;
        }

        // Draws the wolf toward the dog, so the range check can be met without the player lining
        // up.
        partner.getNavigation().moveTo(dog, 1.0);
        partner.getLookControl().setLookAt(dog, 10f, 10f);
        if (partner.distanceTo(dog) > 2.5) {
            data.breedTicks = 0;
            return;
        }

        data.breedTicks++;
        if (data.breedTicks >= BREED_DELAY_TICKS) {
            // If spawning fails, breedTicks stays at 40 or more, so it retries every tick while
            // loveTicks remain.
            if (spawnPuppy(partner, dog)) {
                // Clears the wolf's love state and age. The dog gets the cooldown, and the session
                // is saved so the new pairing result persists.
                partner.setInLoveTime(0);
                partner.setAge(0);
                data.loveTicks = 0;
                data.breedTicks = 0;
                data.breedCooldown = BREED_COOLDOWN_TICKS;
                spawnHearts(dog, 5);
                spawnHeartsEntity(partner, 5);
                saveWithSession(session);
            }
        }
    }

    private static void spawnHeartsEntity(Entity entity, int count) {
        if (!(entity.level() instanceof ServerLevel level)) return;
        level.sendParticles(ParticleTypes.HEART,
                entity.getX(), entity.getY() + entity.getBbHeight() + 0.3, entity.getZ(),
                count, 0.3, 0.3, 0.3, 0.0);
    }

    /**
     * Picks the nearest tame, in-love, living wolf in the dog's box grown by 10 blocks on each
     * side. It compares squared distances and does not check who owns the wolf.
     */
    private static Wolf findLovePartner(ServerPlayer dog) {
        if (!(dog.level() instanceof ServerLevel level)) return null;
        Wolf best = null;
        double bestDist = Double.MAX_VALUE;
        for (Wolf wolf : level.getEntitiesOfClass(Wolf.class, dog.getBoundingBox().inflate(10))) {
            if (!wolf.isTame() || !wolf.isInLove() || !wolf.isAlive()) continue;
            double d = wolf.distanceToSqr(dog);
            if (d < bestDist) { best = wolf; bestDist = d; }
        }
        return best;
    }

    /**
     * The puppy is a tamed baby owned by the dog player, placed at the partner's position and yaw.
     * It returns false only if there is no server level or creation fails.
     */
    private static boolean spawnPuppy(Wolf partner, ServerPlayer owner) {
        if (!(partner.level() instanceof ServerLevel level)) return false;
        Wolf puppy = EntityTypes.WOLF.create(level, EntitySpawnReason.BREEDING);
        if (puppy == null) return false;
        puppy.setBaby(true);
        puppy.setTame(true, false);
        puppy.setOwner(owner);
        puppy.snapTo(partner.getX(), partner.getY(), partner.getZ(), partner.getYRot(), 0f);
        level.addFreshEntityWithPassengers(puppy);
        level.broadcastEntityEvent(partner, (byte) 18);
        return true;
    }

    /**
     * Tolerates a null session.
     */
    private static void saveWithSession(GameSession session) {
        if (session != null) session.save();
    }

    /**
     * Only the special treats run their consume effects. They act on a one-item copy, so the
     * human's stack is changed only by the caller's consume.
     */
    private static void applyConsumeEffects(ServerLevel level, ServerPlayer dog, ItemStack held, boolean special) {
        if (!special) return;
        Consumable consumable = held.get(DataComponents.CONSUMABLE);
        if (consumable == null) return;
        ItemStack copy = held.copyWithCount(1);
        consumable.onConsume(level, dog, copy);
    }

    /**
     * Baby size is exactly half the adult size, 0.425×0.30 against 0.85×0.6. The 0.01 tolerance
     * ignores float noise, so the hitbox is refreshed only when it is really off. Current size is
     * logged every 200 ticks.
     */
    private static void ensureDogDimensions(ServerPlayer dog, PlayerData data) {
        float targetHeight = data.baby ? 0.425f : 0.85f;
        float targetWidth  = data.baby ? 0.30f  : 0.6f;
        if (Math.abs(dog.getBbHeight() - targetHeight) > 0.01f
                || Math.abs(dog.getBbWidth() - targetWidth) > 0.01f) {
            float oldW = dog.getBbWidth();
            float oldH = dog.getBbHeight();
            dog.refreshDimensions();
            BrinoLixMod.LOGGER.info("[HD] 狗 {} 碰撞箱 {}x{} -> {}x{}",
                    dog.getName().getString(), oldW, oldH, dog.getBbWidth(), dog.getBbHeight());
        }
        if (dog.tickCount % 200 == 0) {
            BrinoLixMod.LOGGER.info("[HD] 狗 {} 当前碰撞箱 {}x{}，眼高 {}",
                    dog.getName().getString(), dog.getBbWidth(), dog.getBbHeight(), dog.getEyeHeight());
        }
    }

    /**
     * Always removes before adding, so whatever the call order, at most one +11 armor bonus
     * exists. Because it is transient, tickDog's per-tick re-add is what keeps it in place.
     */
    public static void applyArmorModifier(ServerPlayer dog, boolean add) {
        AttributeInstance inst = dog.getAttribute(Attributes.ARMOR);
        if (inst == null) return;
        inst.removeModifier(ARMOR_MODIFIER_ID);
        if (add) {
            inst.addOrUpdateTransientModifier(new AttributeModifier(
                    ARMOR_MODIFIER_ID, WOLF_ARMOR_ARMOR, AttributeModifier.Operation.ADD_VALUE));
        }
    }
}
