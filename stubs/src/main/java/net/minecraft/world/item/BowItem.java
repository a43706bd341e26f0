// Stand-in for Minecraft's BowItem (net.minecraft): the draw-time to power curve of a bow.
package net.minecraft.world.item;

public final class BowItem {
    private BowItem() {
    }

    /** Power 0..1 after the given draw ticks: a full draw takes 20 ticks, rising as (3p^2 + 2p) / 3. */
    public static float getPowerForTime(int ticks) {
        float p = ticks / 20.0f;
        p = (p * p + p * 2.0f) / 3.0f;
        return Math.min(p, 1.0f);
    }
}
