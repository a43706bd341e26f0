// Stand-in for Minecraft's EnumProperty (net.minecraft): an enum property over some or all constants.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<E extends Enum<E>> extends Property<E> {
    private EnumProperty(String name, List<E> values) {
        super(name, values);
    }

    @SafeVarargs
    public static <E extends Enum<E>> EnumProperty<E> create(String name, Class<E> type, E... values) {
        return new EnumProperty<>(name, List.of(values.length == 0 ? type.getEnumConstants() : values));
    }
}
