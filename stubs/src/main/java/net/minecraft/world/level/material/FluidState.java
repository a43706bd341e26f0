// Stand-in for Minecraft's FluidState (net.minecraft): a fluid with its source flag and amount.
package net.minecraft.world.level.material;

public record FluidState(Fluid getType, boolean isSource, int getAmount) {
    public boolean isEmpty() {
        return getType == Fluids.EMPTY;
    }

    public boolean isSourceOfType(Fluid fluid) {
        return getType == fluid && isSource;
    }
}
