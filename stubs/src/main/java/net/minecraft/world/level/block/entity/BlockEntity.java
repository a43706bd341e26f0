// Stand-in for Minecraft's BlockEntity (net.minecraft): data kept by a block at its position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }
}
