// Stand-in for Minecraft's ClipContext (net.minecraft): a block ray cast from one point to another.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public record ClipContext(Vec3 getFrom, Vec3 getTo, Block block, Fluid fluid, Entity entity) {
    public enum Block {
        /** Blocks with collision. */
        COLLIDER,
        /** Every block with a shape: not air, fluids or light blocks. */
        OUTLINE;

        public boolean stops(BlockState state) {
            return this == COLLIDER ? state.blocksMotion()
                    : !state.isAir() && state.getFluidState().isEmpty() && !state.canBeReplaced();
        }
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY;

        public boolean stops(net.minecraft.world.level.material.FluidState fluid) {
            return this == ANY ? !fluid.isEmpty() : this == SOURCE_ONLY && fluid.isSource();
        }
    }
}
