// Stand-in for Minecraft's PotentSulfurBlockEntity (net.minecraft): the geyser's gas source search and its push.
package net.minecraft.world.level.block.entity;

import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PotentSulfurBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.PotentSulfurState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

// Two shapes here exist only to match the mod's mixin targets (LavaGeyserFireMixin): the ticker must stay the sixth
// lambda javac numbers in this class, so that it compiles to lambda$static$5, the method the mixin injects into; and the
// block checks call BlockState.is(Object), the overload that the mixin's redirects name.
public class PotentSulfurBlockEntity extends BlockEntity {
    /** Highest gas column above a geyser, and how far below it the gas source may lie. */
    public static final int MAX_COLUMN = 11, MAX_SOURCE_DEPTH = 4;
    private static final double LIFT_STEP = 0.25, MAX_RISE = 0.8;
    /** Entities the gas moves. */
    public static final Predicate<Entity> IN_COLUMN = e -> e.isAlive() && !e.isSpectator();
    /** Upward speed one push adds: up to LIFT_STEP, never past MAX_RISE. */
    private static final ToDoubleFunction<Entity> LIFT = e -> Math.max(0, Math.min(LIFT_STEP, MAX_RISE - e.getDeltaMovement().y));
    /** States that vent gas. */
    private static final Predicate<BlockState> VENTING = s -> s.getValue(PotentSulfurBlock.STATE) != PotentSulfurState.DORMANT;
    private BlockPos gasSource;

    public PotentSulfurBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** The gas source found on the last tick, or null. */
    public BlockPos getGasSource() {
        return gasSource;
    }

    /** The water source feeding the geyser: the first one below it, reached through passable blocks; or null. */
    public static BlockPos findNoxiousGasSourceBlock(Level level, BlockPos pos) {
        for (int i = 1; i <= MAX_SOURCE_DEPTH; i++) {
            BlockPos p = pos.below(i);
            BlockState state = level.getBlockState(p);
            if (level.getFluidState(p).isSourceOfType(Fluids.WATER) && state.is((Object) Blocks.WATER)) return p;
            if (!isGeyserPassableBlock(state)) return null;
        }
        return null;
    }

    /** Gas passes through air and water. */
    public static boolean isGeyserPassableBlock(BlockState state) {
        return state.isAir() || state.is((Object) Blocks.WATER);
    }

    /** How many passable blocks stand over the geyser, up to MAX_COLUMN. */
    public static int columnHeight(Level level, BlockPos pos) {
        return (int) IntStream.rangeClosed(1, MAX_COLUMN).mapToObj(i -> level.getBlockState(pos.above(i)))
                .takeWhile(s -> isGeyserPassableBlock(s)).count();
    }

    /** Each server tick a venting geyser with a gas source pushes the entities in its column up. */
    public static final BlockEntityTicker<PotentSulfurBlockEntity> TICKER = (level, pos, state, be) -> {
        if (level.isClientSide()) return;
        be.gasSource = findNoxiousGasSourceBlock(level, pos);
        int height = columnHeight(level, pos);
        if (be.gasSource == null || !VENTING.test(state) || height == 0) return;
        for (Entity e : level.getEntities(null, new AABB(pos.above()).expandTowards(0, height - 1, 0), IN_COLUMN)) {
            e.addDeltaMovement(new Vec3(0, LIFT.applyAsDouble(e), 0));
            e.resetFallDistance();
        }
    };
}
