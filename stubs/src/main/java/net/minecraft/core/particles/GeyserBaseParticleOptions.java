// Stand-in for Minecraft's GeyserBaseParticleOptions (net.minecraft): the particle at a potent sulfur geyser's base.
package net.minecraft.core.particles;

public record GeyserBaseParticleOptions() implements ParticleOptions {
}
