// Stand-in for Minecraft's ColorParticleOption (net.minecraft): a particle kind with an ARGB colour.
package net.minecraft.core.particles;

public record ColorParticleOption(ParticleType<ColorParticleOption> type, int color) implements ParticleOptions {
    public static ColorParticleOption create(ParticleType<ColorParticleOption> type, float r, float g, float b) {
        return new ColorParticleOption(type, 0xFF000000 | Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255));
    }
}
