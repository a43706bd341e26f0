/*
 * Recolours geyser plume particles right after the vanilla provider creates them, using the same
 * downward scan as the base tint mixin. It checks the spawn block and the nine below it, and the
 * nearest lava source or powder snow decides the colour. The lava tint here is brighter than the
 * base one, with more green and blue, and the powder snow tint is the same as the base one. With
 * no match in range, the particle keeps its default colour.
 */
package com.teldarex.client.mixin;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.GeyserPlumeParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.GeyserParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GeyserPlumeParticle.Provider.class)
public abstract class GeyserPlumeTintMixin {

    @Inject(method = "createParticle(Lnet/minecraft/core/particles/GeyserParticleOptions;"
            + "Lnet/minecraft/client/multiplayer/ClientLevel;"
            + "DDDDDDLnet/minecraft/util/RandomSource;)"
            + "Lnet/minecraft/client/particle/Particle;",
            at = @At("RETURN"))
    private void tintLavaPlume(GeyserParticleOptions options,
                               ClientLevel level, double x, double y, double z,
                               double xSpeed, double ySpeed, double zSpeed,
                               RandomSource random,
                               CallbackInfoReturnable<Particle> cir) {
        Particle particle = cir.getReturnValue();
        // A null particle from the provider is left alone.
        if (particle == null) return;

        // The spawn position is floored to a block, so x 10.9 gives block x 10.
        BlockPos pos = BlockPos.containing(x, y, z);

        // Checks ten blocks at most, from the spawn block at offset 0 down to offset 9, and stops
        // at the first match.
        for (int i = 0; i < 10; i++) {
            BlockPos check = pos.below(i);
            // Only lava sources match, not flowing lava. Green falls between 0.5 and 0.7 and blue
            // is 0.1, against 0.4 to 0.6 and 0.05 for the base particle.
            if (level.getFluidState(check).isSourceOfType(Fluids.LAVA)) {
                ((SingleQuadParticle) particle).setColor(
                        1f, 0.5f + random.nextFloat() * 0.2f, 0.1f);
                return;
            }
            // Checked after lava at each depth. Red and green get small random jitter near 1, and
            // blue stays at 1.
            if (level.getBlockState(check).is(Blocks.POWDER_SNOW)) {
                ((SingleQuadParticle) particle).setColor(
                        0.9f + random.nextFloat() * 0.1f,
                        0.95f + random.nextFloat() * 0.05f,
                        1f);
                return;
            }
        }
    }
}
