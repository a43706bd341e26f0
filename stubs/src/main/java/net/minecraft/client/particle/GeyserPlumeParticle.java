// Stand-in for Minecraft's GeyserPlumeParticle (net.minecraft.client): the geyser's plume particle and its provider.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.GeyserParticleOptions;
import net.minecraft.util.RandomSource;

public class GeyserPlumeParticle extends SingleQuadParticle {
    public static class Provider {
        public Particle createParticle(GeyserParticleOptions options, ClientLevel level, double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed, RandomSource random) {
            // Every argument is ignored and the particle gets no level, position or speed, while
            // Minecraft's providers build the particle in the given level at the given
            // coordinates.
            return new GeyserPlumeParticle();
        }
    }
}
