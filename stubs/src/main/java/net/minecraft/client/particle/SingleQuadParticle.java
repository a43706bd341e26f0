// Stand-in for Minecraft's SingleQuadParticle (net.minecraft.client): a particle with a colour, never drawn.
package net.minecraft.client.particle;

public abstract class SingleQuadParticle extends Particle {
    public float rCol = 1f, gCol = 1f, bCol = 1f;

    public void setColor(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }
}
