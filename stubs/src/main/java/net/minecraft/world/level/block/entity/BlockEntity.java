// Stand-in for Minecraft's BlockEntity (net.minecraft): data kept by a block at its position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    private Level level;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public BlockState getBlockState() {
        return level.getBlockState(pos);
    }
}
