// Stand-in for Minecraft's BlockState (net.minecraft): a block with its property values in a map.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.SignalGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

/**
 * Holds a block and an immutable copy of its property values and forwards each query to the block;
 * the loose is(Object) form takes a block, a tag or a holder and gives false for anything else.
 */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() {
        return block;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException(block + " has no property " + property);
        return (T) values.get(property);
    }

    /**
     * Each call builds a new state, so states here must be compared with equals; Minecraft hands
     * back shared, prebuilt instances that are compared by reference.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException(block + " has no property " + property);
        if (!property.getPossibleValues().contains(value))
            throw new IllegalArgumentException(value + " is not a value of " + property);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return tag.contains(BuiltInRegistries.BLOCK.getKey(block));
    }

    /** The loose form: a block, a block tag or a block holder. */
    @SuppressWarnings("unchecked")
    public boolean is(Object what) {
        if (what instanceof Block b) return is(b);
        if (what instanceof TagKey<?> t) return is((TagKey<Block>) t);
        if (what instanceof Holder<?> h) return h.value() == block;
        return false;
    }

    public boolean isAir() {
        return block.isAirBlock();
    }

    public boolean canBeReplaced() {
        return block.isReplaceable();
    }

    public boolean blocksMotion() {
        return block.hasCollision();
    }

    public int getLightEmission() {
        return block.getLightEmission(this);
    }

    public FluidState getFluidState() {
        return block.getFluidState(this);
    }

    public int getSignal(SignalGetter level, BlockPos pos, Direction direction) {
        return block.getSignal(this, level, pos, direction);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block source, BlockPos from) {
        block.neighborChanged(this, level, pos, source, from);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(block, values);
    }

    @Override
    public String toString() {
        return "Block{" + block + "}" + (values.isEmpty() ? "" : values.toString());
    }
}
