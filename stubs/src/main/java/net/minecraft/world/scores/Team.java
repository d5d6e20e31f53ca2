// Stand-in for Minecraft's Team: team rules.
package net.minecraft.world.scores;

public abstract class Team {
    public enum CollisionRule { ALWAYS, NEVER, PUSH_OTHER_TEAMS, PUSH_OWN_TEAM }

    public abstract CollisionRule getCollisionRule();
    public abstract boolean canSeeFriendlyInvisibles();
}
