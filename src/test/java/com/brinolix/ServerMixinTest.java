/*
 * Checks how server behaviour is altered for the two players, through packets and calls made
 * straight on the server objects. While the session waits for dogs, position packets are refused
 * but turning still applies, heavy damage leaves the human alive without ending the wait, a change
 * of dimension does not move the partner, and a rider can move. During play the dog is held within
 * range of the human and pinned where it sits. Human and dog do not push each other, the dog has
 * its own body sizes, and skeletons flee the dog but not the human.
 */
package com.brinolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinolix.client.ClientState;
import com.brinolix.net.payload.SelectRolePayload;
import com.brinolix.role.PlayerData;
import com.brinolix.session.GamePhase;
import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerMixinTest {
    @TempDir Path world;

    @AfterEach
    void stop() {
        Host.MC.stopServer();
    }

    @Test
    void whileWaitingMovesAreRefusedAndNoDeathLinkOrFollowingHappens() {
        Host.Joined joined = Host.join(world);
        IntegratedServer server = joined.server();
        ServerPlayer alice = joined.alice();
        ServerPlayer bob = joined.bob();
        Host.send(alice, new SelectRolePayload("HUMAN"));
        Host.send(bob, new SelectRolePayload("DOG"));
        Host.ticks(1);
        GameSession session = GameSessions.get();
        assertEquals(GamePhase.WAITING_DOGS, session.getPhase());

        double x = bob.getX();
        // The arguments are x, y, z, yaw and pitch, then two flags; the move is refused but the 30
        // degree yaw is kept.
        bob.connection.handlePlayerPositionChange(x + 5, 64, 0, 30, 10, true, false);
        assertEquals(x, bob.getX());
        assertEquals(30, bob.getYRot());

        // 100 damage would kill an ordinary player; the human stays alive and the phase does not
        // change.
        alice.hurtServer(alice.level(), new DamageSource("generic", null), 100);
        assertEquals(GamePhase.WAITING_DOGS, session.getPhase());
        assertTrue(alice.isAlive());

        alice.teleportTo(server.getLevel(Level.NETHER), 0, 70, 0, Set.of(), 0, 0, false);
        assertEquals(Level.OVERWORLD, bob.level().dimension());

        Wolf wolf = EntityTypes.WOLF.create(bob.level(), EntitySpawnReason.NATURAL);
        // Once Bob rides a wolf the same kind of packet moves him 5 blocks, so refusing moves does
        // not apply to a rider.
        bob.startRiding(wolf);
        bob.connection.handlePlayerPositionChange(x + 5, 64, 0, 0, 0, true, false);
        assertEquals(x + 5, bob.getX());
    }

    @Test
    void playingMovesAreClampedAndASittingDogIsPinned() {
        Host.Game game = Host.playing(world, false);
        ServerPlayer human = game.human();
        ServerPlayer dog = game.dog();
        human.teleportTo(0, 64, 0);
        dog.connection.handlePlayerPositionChange(20, 70, 0, 0, 0, true, false);
        // With the human at x 0, the dog asking for x 20 ends at x 15; its y of 70 is kept.
        assertEquals(15.0, dog.getX(), 1e-9);
        assertEquals(70, dog.getY());
        human.connection.handlePlayerPositionChange(3, 64, 4, 0, 0, true, false);
        assertEquals(3, human.getX());

        PlayerData data = game.session().data(dog);
        data.sitting = true;
        data.sitPosSet = true;
        data.sitX = 5;
        data.sitZ = 5;
        // Sitting at (5, 5), a move to x 5.04 is allowed, but (6, 6) is reset to x and z 5 while
        // the packet's y of 66 stays.
        dog.connection.handlePlayerPositionChange(5.04, 66, 5, 0, 0, true, false);
        assertEquals(5.04, dog.getX());
        dog.connection.handlePlayerPositionChange(6, 66, 6, 0, 0, true, false);
        assertEquals(new Vec3(5, 66, 5).toString(), dog.position().toString());
    }

    @Test
    void noPushBetweenParticipantsAndDogBodySize() {
        Host.Game game = Host.playing(world, false);
        ServerPlayer human = game.human();
        ServerPlayer dog = game.dog();
        dog.teleportTo(human.getX() + 0.5, human.getY(), human.getZ());
        human.push(dog);
        // The dog gets no motion from the human's push, while Carol, who has no role, is pushed
        // away along negative x.
        assertEquals(Vec3.ZERO, dog.getDeltaMovement());
        ServerPlayer carol = Host.remote(game.server(), "Carol");
        carol.teleportTo(human.getX() - 0.5, human.getY(), human.getZ());
        human.push(carol);
        assertTrue(carol.getDeltaMovement().x < 0);

        dog.setShiftKeyDown(true);
        // Holding sneak leaves the dog at 0.85 high; swimming keeps 0.85 and sleeping gives 0.2.
        assertEquals(0.85f, dog.getBbHeight(), 1e-4);
        assertEquals(0.85f, dog.getDimensions(Pose.SWIMMING).height(), 1e-4);
        assertEquals(0.2f, dog.getDimensions(Pose.SLEEPING).height(), 1e-4);
        game.session().data(dog).baby = true;
        // The dog's ClientState entry is cleared before refreshing, and the baby flag set in the
        // session then gives a 0.3 width and 0.34375 eye height while the human keeps 1.62.
        ClientState.removeDog(dog.getUUID());
        dog.refreshDimensions();
        assertEquals(0.3f, dog.getBbWidth(), 1e-4);
        assertEquals(0.34375f, dog.getEyeHeight(), 1e-6);
        assertEquals(1.62f, human.getEyeHeight(), 1e-6);
    }

    @Test
    void skeletonsFleeTheDogButNotTheHuman() {
        Host.Game game = Host.playing(world, false);
        ServerPlayer dog = game.dog();
        dog.teleportTo(50, 64, 0);
        Skeleton skeleton = EntityTypes.SKELETON.create(dog.level(), EntitySpawnReason.NATURAL);
        dog.level().addFreshEntity(skeleton);
        WrappedGoal avoid = skeleton.getGoalSelector().getAvailableGoals().stream()
                .filter(g -> g.getGoal() instanceof AvoidEntityGoal).findFirst().orElseThrow();
        // The avoid goal sits at priority 3; it can start with the dog 2 blocks away, but not 2
        // blocks from the human with the dog 50 blocks off.
        assertEquals(3, avoid.getPriority());
        skeleton.snapTo(game.human().getX() + 2, 64, game.human().getZ(), 0, 0);
        assertFalse(avoid.getGoal().canUse());
        skeleton.snapTo(52, 64, 0, 0, 0);
        assertTrue(avoid.getGoal().canUse());
    }
}
