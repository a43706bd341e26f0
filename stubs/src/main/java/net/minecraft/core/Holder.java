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

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }

        @Override
        public T value() { return value; }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
