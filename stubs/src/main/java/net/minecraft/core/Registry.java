// Stand-in for Minecraft's Registry (net.minecraft): an id-to-value map in registration order, written from the mod's calls.
package net.minecraft.core;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultKey;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    /** defaultKey: the id that unknown lookups fall back to (minecraft:air for items and blocks), or null. */
    public Registry(ResourceKey<? extends Registry<T>> key, Identifier defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    public static <T> T register(Registry<? super T> registry, Identifier id, T value) {
        registry.add(id, value);
        return value;
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        return registry.add(id, value);
    }

    /**
     * Unlike Minecraft's registries, which freeze after bootstrap and then refuse new entries,
     * this stub accepts add at any time.
     */
    public synchronized Holder.Reference<T> add(Identifier id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.location());
        Holder.Reference<T> h = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, h);
        byValue.put(value, h);
        return h;
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> h = byId.containsKey(id) ? byId.get(id) : byId.get(defaultKey);
        return h == null ? null : h.value();
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h != null ? h.key().location() : defaultKey;
    }

    public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key.location()).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key.location() + ": " + key.location()));
    }

    public boolean containsKey(Identifier id) { return byId.containsKey(id); }

    /** The value's number in registration order, or -1. */
    public int getId(T value) {
        // A missing value gives -1 here even when there is a default key, whereas Minecraft's
        // defaulted registries give the default entry's id.
        int id = 0;
        for (Holder.Reference<T> h : byId.values()) {
            if (h.value() == value) return id;
            id++;
        }
        return -1;
    }

    public Stream<Holder.Reference<T>> listElements() { return byId.values().stream(); }

    @Override
    public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::value).iterator(); }
}
