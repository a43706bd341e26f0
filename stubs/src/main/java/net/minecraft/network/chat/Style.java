// Stand-in for Minecraft's Style (net.minecraft): a text colour as data, written from the mod's calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);

    public Integer getColor() { return color; }
    public Style withColor(int rgb) { return new Style(rgb); }
    public Style withColor(ChatFormatting f) { return new Style(f.getColor()); }
}
