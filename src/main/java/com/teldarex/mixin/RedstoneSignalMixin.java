/*
 * Lets tracked redstone cubes act as full-strength power sources. After any getSignal query on a
 * server level returns, the result is raised to 15 when RedstoneCubeTracker reports a cube at the
 * queried position.
 */
package com.teldarex.mixin;

import com.teldarex.RedstoneCubeTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.SignalGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SignalGetter.class)
public interface RedstoneSignalMixin {
    /**
     * Runs at RETURN, so the vanilla signal is computed first and can only be raised. The
     * direction is ignored, so a cube powers every side.
     */
    @Inject(method = "getSignal", at = @At("RETURN"), cancellable = true)
    default void injectRedstoneCubeSignal(BlockPos pos, Direction direction, CallbackInfoReturnable<Integer> cir) {
        // If signal is already max, no need to check
        if (cir.getReturnValue() >= 15) return;

        // Only run on server levels
        if (!((Object) this instanceof Level level)) return;
        // Client levels return unchanged, so the tracker is only ever asked about a ServerLevel.
        if (!(level instanceof ServerLevel serverLevel)) return;

        if (RedstoneCubeTracker.hasRedstoneCubeAt(serverLevel, pos)) {
            cir.setReturnValue(15);
        }
    }
}
