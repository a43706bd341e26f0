// Stand-in for Minecraft's NBT Tag (net.minecraft): a compound or a list; plain values are kept as Java values.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
