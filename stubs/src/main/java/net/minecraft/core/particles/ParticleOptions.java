// Stand-in for Minecraft's ParticleOptions (net.minecraft): what a particle is made with.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
