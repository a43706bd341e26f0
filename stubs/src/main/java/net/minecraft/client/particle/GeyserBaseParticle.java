// Stand-in for Minecraft's GeyserBaseParticle (net.minecraft.client): the geyser's base particle and its provider.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.GeyserBaseParticleOptions;
import net.minecraft.util.RandomSource;

public class GeyserBaseParticle extends SingleQuadParticle {
    public static class Provider {
        public Particle createParticle(GeyserBaseParticleOptions options, ClientLevel level, double x, double y, double z,
                                       double xSpeed, double ySpeed, double zSpeed, RandomSource random) {
            // Every argument is ignored and the particle gets no level, position or speed, while
            // Minecraft's providers build the particle in the given level at the given
            // coordinates.
            return new GeyserBaseParticle();
        }
    }
}
