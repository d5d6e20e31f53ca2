// Stand-in for Minecraft's ClientInput: the movement keys held, as a move vector.
package net.minecraft.client.player;

import net.minecraft.world.phys.Vec2;

public class ClientInput {
    private Vec2 moveVector = Vec2.ZERO;

    public Vec2 getMoveVector() { return moveVector; }

    /** The movement keys held now: x sideways, y forward. */
    public void setMoveVector(Vec2 moveVector) { this.moveVector = moveVector; }
}
