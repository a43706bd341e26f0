// Stand-in for Minecraft's Abilities (net.minecraft): a player's creative-style abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean instabuild;
}
