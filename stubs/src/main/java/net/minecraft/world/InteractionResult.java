// Stand-in for Minecraft's InteractionResult (net.minecraft): outcome of a use or interaction.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    FAIL,
    PASS;
}
