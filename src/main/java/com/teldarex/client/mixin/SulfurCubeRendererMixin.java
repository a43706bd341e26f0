/*
 * Runs at the end of the sulfur cube renderer's render-state extraction and copies two values from
 * the cube into the state: its dye color and its impregnated flag. Because the copy runs on every
 * extraction, a later change on the entity shows up in the next state built.
 */
package com.teldarex.client.mixin;

import com.teldarex.DyeableAccess;
import com.teldarex.ImpregnatedAccess;
import com.teldarex.client.HeavyCoreRenderStateAccess;

import net.minecraft.client.renderer.entity.SulfurCubeRenderer;
import net.minecraft.client.renderer.entity.state.SulfurCubeRenderState;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SulfurCubeRenderer.class)
public abstract class SulfurCubeRendererMixin {

    /**
     * Copies the cube's dye color and impregnation into its render state, where the shell tint
     * reads them.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/monster/cubemob/SulfurCube;"
            + "Lnet/minecraft/client/renderer/entity/state/SulfurCubeRenderState;F)V",
            at = @At("TAIL"))
    private void copyTintData(SulfurCube cube, SulfurCubeRenderState state, float partialTick, CallbackInfo ci) {
        // Injecting at TAIL runs this after the vanilla body has filled the state, so nothing
        // later in that method overwrites these two writes. Both casts assume the state and the
        // cube implement the mod's access interfaces; if either does not, the cast throws
        // ClassCastException.
        HeavyCoreRenderStateAccess access = (HeavyCoreRenderStateAccess) state;
        access.chaotic_setDyeColor(((DyeableAccess) cube).chaotic_getDyeColor());
        access.chaotic_setImpregnated(((ImpregnatedAccess) cube).chaotic_isImpregnated());
    }
}
