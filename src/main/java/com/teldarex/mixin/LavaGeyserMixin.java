package com.teldarex.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PotentSulfurBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.PotentSulfurState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes the Potent Sulfur Geyser accept a lava source block below it,
 * in addition to the normal water source.
 *
 * Redirects the {@code isSourceOfType} check in {@code validBlockState} to a
 * version that also accepts lava.
 */
@Mixin(PotentSulfurBlock.class)
public abstract class LavaGeyserMixin {

    /**
     * The requested fluid is ignored, so any water or lava source passes this check.
     */
    @Redirect(
        method = "validBlockState",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/material/FluidState;isSourceOfType(Lnet/minecraft/world/level/material/Fluid;)Z"
        )
    )
    private static boolean alsoAcceptLava(FluidState fluidState, Fluid _target) {
        return fluidState.isSourceOfType(Fluids.WATER) || fluidState.isSourceOfType(Fluids.LAVA);
    }

    /**
     * When powder snow sits directly above the geyser, swap to CONTINUOUS.
     */
    @Inject(method = "validBlockState", at = @At("HEAD"), cancellable = true)
    private static void handlePowderSnow(
            BlockState state,
            LevelReader level,
            BlockPos pos,
            CallbackInfoReturnable<BlockState> cir
    ) {
        // Runs before the redirected fluid check. Snow above forces CONTINUOUS and skips all
        // vanilla validation, including the source below.
        if (level.getBlockState(pos.above()).is(Blocks.POWDER_SNOW)) {
            cir.setReturnValue(
                    state.setValue(PotentSulfurBlock.STATE, PotentSulfurState.CONTINUOUS));
        }
    }

}
