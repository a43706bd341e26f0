/*
 * Mixin accessor with one getter and one setter for the renderType field of a block model render
 * state, so callers can read or replace the render type used to draw that block model.
 */
package com.teldarex.client.mixin;

import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BlockModelRenderState.class)
public interface BlockModelRenderStateAccessor {
    @Accessor("renderType")
    RenderType chaotic_getRenderType();

    @Accessor("renderType")
    void chaotic_setRenderType(RenderType renderType);
}
