// Stand-in for Minecraft's GeyserParticleOptions (net.minecraft): the plume particle of a potent sulfur geyser.
package net.minecraft.core.particles;

public record GeyserParticleOptions() implements ParticleOptions {
}
