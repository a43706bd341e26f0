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

    /** Fluids are passed through. */
    public enum Fluid {
        NONE
    }
}
