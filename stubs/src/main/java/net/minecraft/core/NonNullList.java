// Stand-in for Minecraft's NonNullList (net.minecraft): a fixed-size list that refills with a default value.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

/**
 * A fixed-size list pre-filled with a non-null default; set rejects null and clear refills with
 * the default.
 */
public class NonNullList<E> extends AbstractList<E> {
    private final Object[] items;
    private final E defaultValue;

    private NonNullList(int size, E defaultValue) {
        this.items = new Object[size];
        this.defaultValue = Objects.requireNonNull(defaultValue);
        Arrays.fill(items, defaultValue);
    }

    public static <E> NonNullList<E> withSize(int size, E defaultValue) { return new NonNullList<>(size, defaultValue); }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int i) { return (E) items[i]; }

    @Override
    public E set(int i, E value) {
        E old = get(i);
        items[i] = Objects.requireNonNull(value);
        return old;
    }

    @Override
    public int size() { return items.length; }

    @Override
    public void clear() { Arrays.fill(items, defaultValue); }
}
