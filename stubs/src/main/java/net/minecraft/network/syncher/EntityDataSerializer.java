// Stand-in for Minecraft's EntityDataSerializer (net.minecraft): how a synced value is copied.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public record EntityDataSerializer<T>(UnaryOperator<T> copier) {
    public T copy(T value) { return copier.apply(value); }
}
