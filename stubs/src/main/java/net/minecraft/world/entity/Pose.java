// Stand-in for Minecraft's Pose (net.minecraft): an entity's body pose.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
