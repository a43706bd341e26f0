// Stand-in for Minecraft's RenderType (net.minecraft.client): a render type, the type of a field the mod's accessor names; nothing is drawn.
package net.minecraft.client.renderer.rendertype;

public class RenderType {
}
