// Stand-in for Minecraft's BlockModelRenderState (net.minecraft.client): holds a block model's render type, nothing is drawn.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.rendertype.RenderType;

public class BlockModelRenderState {
    private RenderType renderType;
}
