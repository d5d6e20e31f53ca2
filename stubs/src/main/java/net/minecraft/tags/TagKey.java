// Stand-in for Minecraft's TagKey: a named set of blocks or items (its members filled by the built-in data).
package net.minecraft.tags;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.resources.Identifier;

public final class TagKey<T> {
    private final Identifier location;
    private final Set<T> members = Collections.newSetFromMap(new IdentityHashMap<>());

    public TagKey(Identifier location) {
        this.location = location;
    }

    public Identifier location() { return location; }
    public boolean contains(T value) { return members.contains(value); }
    public void add(T value) { members.add(value); }
}
