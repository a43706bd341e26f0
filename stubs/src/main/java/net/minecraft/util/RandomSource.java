// Stand-in for Minecraft's RandomSource (net.minecraft): a seeded java.util.Random, written from the mod's calls.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    private RandomSource(Random random) { this.random = random; }
    public static RandomSource create() { return new RandomSource(new Random()); }
    public static RandomSource create(long seed) { return new RandomSource(new Random(seed)); }
    public void setSeed(long seed) { random.setSeed(seed); }
    public int nextInt() { return random.nextInt(); }
    public int nextInt(int bound) { return random.nextInt(bound); }
    public boolean nextBoolean() { return random.nextBoolean(); }
    public float nextFloat() { return random.nextFloat(); }
    public double nextDouble() { return random.nextDouble(); }

    /** A value around center, spread up to deviation either way (more likely near the center). */
    public double triangle(double center, double deviation) {
        return center + deviation * (random.nextDouble() - random.nextDouble());
    }
}
