// Stand-in for Minecraft's SimpleParticleType (net.minecraft): a particle kind with no options of its own.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
}
