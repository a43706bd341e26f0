// Stand-in for Minecraft's ScoreAccess (net.minecraft): one holder's score on one objective.
package net.minecraft.world.scores;

public class ScoreAccess {
    private int value;

    public int get() { return value; }
    public void set(int value) { this.value = value; }

    /** Adds to the score and returns the new value. */
    public int add(int amount) {
        value += amount;
        return value;
    }
}
