// Stand-in for Minecraft's ItemUseAnimation (net.minecraft): how an item is held while used.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    NONE,
    BOW
}
