// Stand-in for Minecraft's TagKey (net.minecraft): a tag with its members as a plain set of ids, written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location, Set<Identifier> members) {
    /** A vanilla tag with its members given as ids in the minecraft namespace (or full ids). */
    public static <T> TagKey<T> of(ResourceKey<? extends Registry<T>> registry, String name, String members) {
        return new TagKey<>(registry, Identifier.withDefaultNamespace(name),
                Arrays.stream(members.split(" ")).map(Identifier::parse).collect(Collectors.toUnmodifiableSet()));
    }

    public boolean contains(Identifier id) { return members.contains(id); }

    @Override
    public String toString() { return "#" + location; }
}
