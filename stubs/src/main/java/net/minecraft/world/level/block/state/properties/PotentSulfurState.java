// Stand-in for Minecraft's PotentSulfurState (net.minecraft): the geyser's eruption state.
package net.minecraft.world.level.block.state.properties;

public enum PotentSulfurState {
    DORMANT, ERUPTING, CONTINUOUS
}
