// Stand-in for Minecraft's Particle (net.minecraft.client): a client particle, never drawn or moved.
package net.minecraft.client.particle;

public abstract class Particle {
}
