/*
 * Makes any mob with nausea wander erratically on the server. At the end of a mob's tick, roughly
 * one tick in fifteen, a mob already following a path is sent instead to a random point up to 4
 * blocks away on each horizontal axis, at its current height.
 */
package com.teldarex.mixin;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class NauseaPathfindingMixin {
    @Shadow
    public abstract PathNavigation getNavigation();

    @Inject(method = "tick", at = @At("TAIL"))
    private void nauseaPathfinding(CallbackInfo ci) {
        Mob self = (Mob) (Object) this;

        if (!self.hasEffect(MobEffects.NAUSEA)) return;
        if (self.level().isClientSide()) return;

        // Only change destination occasionally
        if (self.getRandom().nextInt(15) != 0) return;

        PathNavigation nav = this.getNavigation();
        // Idle mobs are left alone, so nausea only disturbs movement that is already under way and
        // never starts a new walk.
        if (!nav.isInProgress()) return;

        // Push the mob to a random nearby position
        double offsetX = (self.getRandom().nextDouble() - 0.5) * 8.0;
        double offsetZ = (self.getRandom().nextDouble() - 0.5) * 8.0;
        // Example: draws of 0.9 and 0.1 give offsets of 3.2 and -3.2. The Y value is kept, so only
        // the horizontal target changes.
        nav.moveTo(self.getX() + offsetX, self.getY(), self.getZ() + offsetZ, 1.0);
    }
}
