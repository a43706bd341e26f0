// Stand-in for Mojang's DataFixerUpper Codec (com.mojang.serialization): turns a value into an NBT tag and back.
package com.mojang.serialization;

import net.minecraft.nbt.Tag;

import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Tag encode(A value);

    /** Empty when the tag does not hold a valid value. */
    Optional<A> decode(Tag tag);

    static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, Optional<A>> decoder) {
        return new Codec<>() {
            @Override
            public Tag encode(A value) { return encoder.apply(value); }

            @Override
            public Optional<A> decode(Tag tag) { return decoder.apply(tag); }
        };
    }
}
