/*
 * Overrides the model tint that LivingEntityRenderer computes, only for sulfur cube render states,
 * and does so before the vanilla method body runs. An impregnated cube gets a fixed tint.
 * Otherwise a dye id from 0 to 15 selects that dye's texture diffuse colour, and any other id lets
 * the vanilla tint through.
 */
package com.teldarex.client.mixin;

import com.teldarex.client.HeavyCoreRenderStateAccess;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.entity.state.SulfurCubeRenderState;
import net.minecraft.world.item.DyeColor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntityRenderer.class)
public abstract class SulfurCubeDyeRendererMixin {

    /**
     * Fully opaque ARGB form of the colour the client tooltip uses for the Impregnated line.
     */
    private static final int IMPREGNATED_TINT = 0xFF997711;

    @Inject(method = "getModelTint(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;)I", at = @At("HEAD"), cancellable = true)
    private void tintSulfurCubeShell(LivingEntityRenderState state, CallbackInfoReturnable<Integer> cir) {
        // Every other living entity's state returns early and gets the vanilla tint unchanged.
        if (!(state instanceof SulfurCubeRenderState sulfurState)) return;
        HeavyCoreRenderStateAccess access = (HeavyCoreRenderStateAccess) sulfurState;
        // The impregnated flag is checked first, so it overrides any dye colour the cube carries.
        if (access.chaotic_isImpregnated()) {
            cir.setReturnValue(IMPREGNATED_TINT);
            return;
        }
        int dyeId = access.chaotic_getDyeColor();
        // Ids outside 0 to 15 never reach byId; the default of -1 means undyed.
        if (dyeId < 0 || dyeId > 15) return;
        DyeColor dye = DyeColor.byId(dyeId);
        cir.setReturnValue(dye.getTextureDiffuseColor());
    }
}
