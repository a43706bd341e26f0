// Stand-in for Minecraft's Fluid (net.minecraft): a kind of fluid (empty, water, lava).
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;
    private final FluidState defaultState;

    Fluid(String name) {
        this.name = name;
        this.defaultState = new FluidState(this, !name.equals("empty"), name.equals("empty") ? 0 : 8);
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return name;
    }
}
