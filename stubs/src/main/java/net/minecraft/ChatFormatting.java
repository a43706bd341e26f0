// Stand-in for Minecraft's ChatFormatting (net.minecraft): the chat colours the mod uses, as data.
package net.minecraft;

public enum ChatFormatting {
    GOLD(0xFFAA00), GRAY(0xAAAAAA), YELLOW(0xFFFF55);

    private final int color;

    ChatFormatting(int color) { this.color = color; }
    public Integer getColor() { return color; }
}
