/*
 * Checks on a live game the rules that bind the human and the dog together. A fatal hit to either
 * starts a shared countdown that restores both at the shared respawn point. A level change by one
 * carries the other along, the distance between them drives speed, slowness and a pull-back, and a
 * respawn point set by one participant is copied to the other. Each test starts from the
 * PlayingTest setup, with both players already playing.
 */
package com.brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinolix.net.payload.GameStatePayload;
import com.brinolix.session.GamePhase;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;

import org.junit.jupiter.api.Test;

/** Alice (local) is the human, Bob the dog, both playing. */
class BondTest extends PlayingTest {
    /**
     * Damage with no attacking entity, used for every hit in these tests.
     */
    private static DamageSource generic() {
        return new DamageSource("generic", null);
    }

    @Test
    void aFatalHitStartsTheCountdownAndAllRespawnTogether() {
        // Moving the human off its start means the final position checks pass only if the respawn
        // really moves it; the dog is set burning so the restore can be seen clearing the fire.
        human.teleportTo(3.5, 64, 0.5);
        dog.setRemainingFireTicks(100);
        // A hit of 100 would kill, but the dog is kept alive with at least 1 health and the
        // session switches to COUNTDOWN instead.
        dog.hurtServer(dog.level(), generic(), 100);
        assertEquals(GamePhase.COUNTDOWN, session.getPhase());
        assertTrue(dog.isAlive() && dog.getHealth() >= 1);
        // During the countdown the human takes no damage and its movement packet is ignored, so it
        // stays at x 3.5.
        assertFalse(human.hurtServer(human.level(), generic(), 5));
        human.connection.handlePlayerPositionChange(9, 64, 9, 0, 0, true, false);
        assertEquals(3.5, human.getX());

        // Sixty ticks are three seconds at 20 ticks per second, enough for the client to receive
        // countdown values 3, 2, 1 and 0 before play resumes.
        Host.ticks(60);
        List<Integer> seconds = Host.received(human, GameStatePayload.class).stream()
                .filter(p -> p.phase().equals("COUNTDOWN")).map(GameStatePayload::countdown).toList();
        assertEquals(List.of(3, 2, 1, 0), seconds);
        assertEquals(GamePhase.PLAYING, session.getPhase());
        BlockPos spawn = session.getSharedRespawn().pos();
        for (ServerPlayer p : List.of(human, dog)) {
            assertEquals(spawn.getX() + 0.5, p.getX());
            assertEquals(spawn.getZ() + 0.5, p.getZ());
        }
        // Both players are restored in full: the dog to 40 health with its fire cleared, the human
        // to 20 health and a full food bar.
        assertEquals(40.0f, dog.getHealth());
        assertEquals(0, dog.getRemainingFireTicks());
        assertEquals(20.0f, human.getHealth());
        assertEquals(20, human.getFoodData().getFoodLevel());

        // A player outside the pair dies normally and leaves the phase untouched.
        ServerPlayer carol = Host.remote(game.server(), "Carol");
        carol.hurtServer(carol.level(), generic(), 100);
        assertFalse(carol.isAlive());
        assertEquals(GamePhase.PLAYING, session.getPhase());
    }

    @Test
    void aFatalHitWhileThePartnerIsAwayRespawnsAndKeepsWaiting() {
        // With the dog removed from the player list, the human is alone, and one tick lets the
        // session notice before the fatal hit.
        game.server().getPlayerList().remove(dog);
        Host.ticks(1);
        human.teleportTo(3.5, 64, 0.5);
        human.hurtServer(human.level(), generic(), 100);
        assertEquals(GamePhase.COUNTDOWN, session.getPhase());
        Host.ticks(60);
        assertEquals(List.of(3, 2, 1, 0), Host.received(human, GameStatePayload.class).stream()
                .filter(p -> p.phase().equals("COUNTDOWN")).map(GameStatePayload::countdown).toList());
        assertEquals(20.0f, human.getHealth());
        assertEquals(session.getSharedRespawn().pos().getX() + 0.5, human.getX());
        // After the countdown the human is restored, but with no partner online the session waits
        // for one; Bob rejoining brings back PLAYING on the next tick.
        assertEquals(GamePhase.WAITING_PARTNER, session.getPhase());
        Host.remote(game.server(), "Bob");
        Host.ticks(1);
        assertEquals(GamePhase.PLAYING, session.getPhase());
    }

    @Test
    void changingLevelBringsThePartnerAlong() {
        // The human's yaw is set first to show that it survives the trip: the human follows the
        // dog's level and position, but not the dog's 45-degree yaw.
        human.setYRot(90);
        ServerLevel nether = game.server().getLevel(Level.NETHER);
        dog.teleportTo(nether, 10, 70, -4, Set.of(), 45, 0, false);
        assertEquals(nether, human.level());
        assertEquals(10, human.getX());
        assertEquals(-4, human.getZ());
        assertEquals(90, human.getYRot());
    }

    @Test
    void theLeashSpeedsTowardSlowsAwayAndPullsBack() {
        // The human is at the origin and the dog 13.5 blocks out, and each teleport then changes
        // the distance a little before a tick. Closing to 13.2 gives Speed, widening to 13.6 swaps
        // it for Slowness at amplifier 1, and a sideways step and return, or a move in to 11,
        // leaves neither effect.
        human.teleportTo(0, 64, 0);
        dog.teleportTo(13.5, 64, 0);
        Host.ticks(1);
        dog.teleportTo(13.2, 64, 0);
        Host.ticks(1);
        assertTrue(dog.hasEffect(MobEffects.SPEED));
        dog.teleportTo(13.6, 64, 0);
        Host.ticks(1);
        assertFalse(dog.hasEffect(MobEffects.SPEED));
        assertEquals(1, dog.getEffect(MobEffects.SLOWNESS).getAmplifier());
        dog.teleportTo(13.6, 64, -1);
        Host.ticks(1);
        dog.teleportTo(13.6, 64, 0);
        Host.ticks(1);
        assertFalse(dog.hasEffect(MobEffects.SLOWNESS) || dog.hasEffect(MobEffects.SPEED));
        dog.teleportTo(11, 64, 0);
        Host.ticks(1);
        assertFalse(dog.hasEffect(MobEffects.SLOWNESS) || dog.hasEffect(MobEffects.SPEED));

        // At 20 blocks the dog is pulled back to exactly 15 along the line to the human, and the
        // fall distance it had built up is cleared.
        dog.teleportTo(20, 64, 0);
        dog.fallDistance = 4;
        Host.ticks(1);
        assertEquals(15.0, dog.getX(), 1e-9);
        assertEquals(0.0, dog.fallDistance);
        // Both players are placed on a scoreboard team whose settings are pinned here: collision
        // rule ALWAYS and friendly invisibles not shown.
        PlayerTeam team = game.server().getScoreboard().getPlayerTeam("hd_nocollision");
        assertEquals(Team.CollisionRule.ALWAYS, team.getCollisionRule());
        assertFalse(team.canSeeFriendlyInvisibles());
        assertEquals(Set.of("Alice", "Bob"), team.getPlayers());
    }

    @Test
    void aRespawnPointSetByOneParticipantIsShared() {
        // A respawn point set by the dog becomes the session's shared point and the human's own
        // config; only the player who set it gets the set-spawn chat message.
        GlobalPos pos = GlobalPos.of(Level.OVERWORLD, new BlockPos(7, 65, 7));
        ServerPlayer.RespawnConfig config = new ServerPlayer.RespawnConfig(new LevelData.RespawnData(pos, 0, 0), false);
        dog.setRespawnPosition(config, true);
        assertEquals(pos, session.getSharedRespawn());
        assertEquals(config, human.getRespawnConfig());
        assertTrue(dog.chat().contains("block.minecraft.set_spawn"));
        assertFalse(human.chat().contains("block.minecraft.set_spawn"));

        // Clearing the dog's point leaves the shared point and the human's copy untouched, though
        // the dog's own config goes null; a point set by Carol, who is not a participant, changes
        // neither.
        dog.setRespawnPosition(null, false);
        assertEquals(pos, session.getSharedRespawn());
        assertEquals(config, human.getRespawnConfig());
        ServerPlayer carol = Host.remote(game.server(), "Carol");
        carol.setRespawnPosition(new ServerPlayer.RespawnConfig(new LevelData.RespawnData(GlobalPos.of(Level.OVERWORLD, BlockPos.containing(0, 0, 0)), 0, 0), false), true);
        assertEquals(pos, session.getSharedRespawn());
        assertNull(dog.getRespawnConfig());
        assertNotEquals(config, carol.getRespawnConfig());
    }
}
