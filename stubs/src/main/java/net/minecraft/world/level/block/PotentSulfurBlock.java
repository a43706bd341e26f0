// Stand-in for Minecraft's PotentSulfurBlock (net.minecraft): the geyser block; its STATE follows its surroundings.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.PotentSulfurBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.PotentSulfurState;
import net.minecraft.world.level.material.Fluids;

/**
 * Keeps STATE in step with the block below: on placement and on each neighbor change it recomputes
 * the state and writes it back with a client update only when it differs, while its block entity's
 * ticker does the pushing.
 */
public class PotentSulfurBlock extends Block {
    public static final EnumProperty<PotentSulfurState> STATE = EnumProperty.create("state", PotentSulfurState.class);

    public PotentSulfurBlock(Properties properties) {
        super(properties);
        registerDefaultState(STATE, PotentSulfurState.DORMANT);
    }

    /** The state the surroundings give: a water source right below keeps it erupting, otherwise it is dormant. */
    public static BlockState validBlockState(BlockState state, LevelReader level, BlockPos pos) {
        boolean fed = level.getFluidState(pos.below()).isSourceOfType(Fluids.WATER);
        return state.setValue(STATE, fed ? PotentSulfurState.ERUPTING : PotentSulfurState.DORMANT);
    }

    private static void refresh(BlockState state, Level level, BlockPos pos) {
        BlockState valid = validBlockState(state, level, pos);
        if (!valid.equals(state)) level.setBlock(pos, valid, UPDATE_CLIENTS);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState) {
        refresh(state, level, pos);
    }

    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block source, BlockPos from) {
        refresh(state, level, pos);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PotentSulfurBlockEntity(pos, state);
    }

    @Override
    public BlockEntityTicker<?> getTicker() {
        return PotentSulfurBlockEntity.TICKER;
    }
}
