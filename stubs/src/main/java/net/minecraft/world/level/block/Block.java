// Stand-in for Minecraft's Block (net.minecraft): plain block data (resistance, light, flags), written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.SignalGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Answers each per-block query from one fixed Properties value; light is a plain number here,
 * where Minecraft's lightLevel takes a function of the block state.
 */
public class Block {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    protected final Properties properties;
    private BlockState defaultState;

    public Block(Properties properties) {
        this.properties = properties;
        this.defaultState = new BlockState(this, Map.of());
    }

    /** Gives the block its properties, with these default values. */
    protected final void registerDefaultState(Object... propertyValuePairs) {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (int i = 0; i < propertyValuePairs.length; i += 2)
            values.put((Property<?>) propertyValuePairs[i], (Comparable<?>) propertyValuePairs[i + 1]);
        defaultState = new BlockState(this, values);
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    /** The block of a block item: blocks and their items share ids; anything else is air. */
    public static Block byItem(Item item) {
        // The block is found through the item's registry id, unlike Minecraft, which takes the
        // block a BlockItem holds, so an item whose id differs from its block's does not map the
        // same way.
        return item == null ? Blocks.AIR : BuiltInRegistries.BLOCK.getValue(BuiltInRegistries.ITEM.getKey(item));
    }

    public float getExplosionResistance() {
        return properties.explosionResistance;
    }

    public boolean isAirBlock() {
        return properties.air;
    }

    public boolean isReplaceable() {
        return properties.replaceable;
    }

    public boolean hasCollision() {
        return properties.collision;
    }

    public int getLightEmission(BlockState state) {
        return properties.light;
    }

    public FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    public int getSignal(BlockState state, SignalGetter level, BlockPos pos, Direction direction) {
        return properties.signal;
    }

    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState) {
    }

    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block source, BlockPos from) {
    }

    /** The block entity this block keeps at its position, or null. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }

    public BlockEntityTicker<?> getTicker() {
        return null;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(this));
    }

    public static class Properties {
        float explosionResistance;
        int light;
        int signal;
        boolean air;
        boolean replaceable;
        boolean collision = true;

        public static Properties of() {
            return new Properties();
        }

        /**
         * Only explosion resistance is set here; Minecraft's strength(float) sets the destroy time
         * to the same value as well.
         */
        public Properties strength(float resistance) {
            explosionResistance = resistance;
            return this;
        }

        public Properties lightLevel(int light) {
            this.light = light;
            return this;
        }

        public Properties signal(int signal) {
            this.signal = signal;
            return this;
        }

        /** No collision, and placing a block may replace it. */
        public Properties replaceable() {
            replaceable = true;
            return noCollision();
        }

        public Properties noCollision() {
            collision = false;
            return this;
        }

        public Properties air() {
            air = true;
            return replaceable();
        }
    }
}
