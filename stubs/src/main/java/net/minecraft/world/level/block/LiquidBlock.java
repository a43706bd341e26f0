// Stand-in for Minecraft's LiquidBlock (net.minecraft): water and lava as blocks; level 0 is a source.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Level 0 is a source; levels 8 to 15 give amount 1 here, where Minecraft gives falling fluid of
 * amount 8.
 */
public class LiquidBlock extends Block {
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid, Properties properties) {
        super(properties);
        this.fluid = fluid;
        registerDefaultState(LEVEL, 0);
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        int level = state.getValue(LEVEL);
        return new FluidState(fluid, level == 0, level == 0 ? 8 : Math.max(1, 8 - level));
    }
}
