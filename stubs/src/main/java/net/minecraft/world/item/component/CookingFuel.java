// Stand-in for Minecraft's CookingFuel (net.minecraft): an item component giving how long the item burns in a furnace.
package net.minecraft.world.item.component;

public record CookingFuel(BurnTime burnTime) {
    public static CookingFuel ofTicks(int ticks) {
        return new CookingFuel(new BurnTime(ticks));
    }

    /** Burn ticks; the context argument is unused by this stand-in. */
    public record BurnTime(int ticks) {
        public int get(Object context, int fallback) {
            return ticks > 0 ? ticks : fallback;
        }
    }
}
