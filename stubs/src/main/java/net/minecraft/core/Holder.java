// Stand-in for Minecraft's Holder (net.minecraft): a registered value with its key, written from the mod's calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.Optional;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    default boolean is(TagKey<T> tag) { return unwrapKey().map(k -> tag.contains(k.location())).orElse(false); }
    static <T> Holder<T> direct(T value) { return new Reference<>(null, value); }

    /** key is null for a direct (unregistered) holder. */
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }
    }
}
