// Stand-in for Minecraft's CustomModelData (net.minecraft): lists of floats, flags, strings and colours on an item.
package net.minecraft.world.item.component;

import java.util.List;

public record CustomModelData(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {
    /** The string at the index, or null when there is none. */
    public String getString(int index) {
        return index >= 0 && index < strings.size() ? strings.get(index) : null;
    }
}
