// Stand-in for Minecraft's FriendlyByteBuf (net.minecraft): the packet buffer; the mod's only payload writes nothing to it.
package net.minecraft.network;

public class FriendlyByteBuf {
}
