// Stand-in for Minecraft's ResourceKey: an id within a named registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private static final java.util.Map<String, ResourceKey<?>> INTERNED = new java.util.concurrent.ConcurrentHashMap<>();
    private final Identifier registry;
    private final Identifier identifier;

    private ResourceKey(Identifier registry, Identifier identifier) {
        this.registry = registry;
        this.identifier = identifier;
    }

    /** Keys are interned, so the same key is the same object. */
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        return intern(registry.identifier, id);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) {
        return intern(Identifier.withDefaultNamespace("root"), id);
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(Identifier registry, Identifier id) {
        return (ResourceKey<T>) INTERNED.computeIfAbsent(registry + " / " + id, k -> new ResourceKey<>(registry, id));
    }

    public Identifier identifier() { return identifier; }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + identifier + "]"; }
    @Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.identifier.equals(identifier); }
    @Override public int hashCode() { return registry.hashCode() * 31 + identifier.hashCode(); }
}
