// Stand-in for Minecraft's ExplosionDamageCalculator (net.minecraft): which blocks and entities an explosion affects.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public class ExplosionDamageCalculator {
    public float getBlockExplosionResistance(BlockState state) {
        return state.isAir() ? 0 : state.getBlock().getExplosionResistance();
    }

    public boolean shouldDamageEntity(Entity entity) {
        return true;
    }
}
