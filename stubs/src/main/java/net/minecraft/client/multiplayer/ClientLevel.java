// Stand-in for Minecraft's ClientLevel: the level the local client shows, with its own entities.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess);
    }

    @Override
    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof AbstractClientPlayer p) out.add(p);
        return out;
    }

    public void addEntity(Entity entity) { addFreshEntity(entity); }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity e = getEntity(id);
        if (e != null) removeEntity(e, reason);
    }

    public void tickTime() { gameTime++; }
}
