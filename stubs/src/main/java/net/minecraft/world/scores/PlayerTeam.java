// Stand-in for Minecraft's PlayerTeam: a scoreboard team with its members and rules.
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.Set;

public class PlayerTeam extends Team {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private CollisionRule collisionRule = CollisionRule.ALWAYS;
    private boolean seeFriendlyInvisibles = true;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public Set<String> getPlayers() { return players; }
    @Override public CollisionRule getCollisionRule() { return collisionRule; }
    /**
     * Unlike the game, changing a rule here notifies no scoreboard.
     */
    public void setCollisionRule(CollisionRule rule) { collisionRule = rule; }
    @Override public boolean canSeeFriendlyInvisibles() { return seeFriendlyInvisibles; }
    public void setSeeFriendlyInvisibles(boolean see) { seeFriendlyInvisibles = see; }
}
