// Stand-in for Minecraft's FallingBlockEntity (net.minecraft): a block that falls (or floats without gravity) and lands as a block.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.AIR.defaultBlockState();
    public int time;
    public boolean dropItem = true;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** Turns the block at pos into a falling entity: the position becomes air and the entity joins the level. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(EntityTypes.FALLING_BLOCK, level);
        e.blockState = state;
        e.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        // This always leaves air; Minecraft leaves the block's fluid, so a waterlogged block
        // leaves water.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        level.addFreshEntity(e);
        return e;
    }

    @Override
    public void tick() {
        super.tick();
        if (blockState.isAir()) {
            discard();
            return;
        }
        time++;
        moveWithGravity(0.98);
        if (!(level() instanceof ServerLevel sl) || isRemoved()) return;
        if (onGround()) {
            BlockPos pos = blockPosition();
            if (sl.getBlockState(pos).canBeReplaced()) sl.setBlock(pos, blockState, 3);
            else drop(sl);
            discard();
        } else if (time > 600) {
            drop(sl);
            discard();
        }
    }

    private void drop(ServerLevel sl) {
        if (dropItem) spawnAtLocation(sl, new ItemStack(BuiltInRegistries.ITEM.getValue(BuiltInRegistries.BLOCK.getKey(blockState.getBlock()))));
    }
}
