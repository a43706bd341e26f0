/*
 * Makes projectiles fired by a nauseous non-player living shooter scatter, by raising the
 * divergence argument of the projectile's shoot method before that method runs.
 */
package com.teldarex.mixin;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Projectile.class)
public abstract class NauseaSkeletonMixin {
    /**
     * ordinal = 1 picks the second float parameter of shoot, which is the divergence, and leaves
     * the first float alone.
     */
    @ModifyVariable(method = "shoot", at = @At("HEAD"), ordinal = 1, argsOnly = true)
    private float addNauseaDivergence(float divergence) {
        Projectile self = (Projectile) (Object) this;
        Entity owner = self.getOwner();

        // Projectiles with no owner, or with an owner that is not a living entity, keep their
        // divergence.
        if (!(owner instanceof LivingEntity living)) return divergence;
        // Players are excluded, so only nauseous mobs have their shots scattered.
        if (living instanceof Player) return divergence;

        // Example: a divergence of 1.0 becomes 26.0.
        if (living.hasEffect(MobEffects.NAUSEA)) {
            // Massively increase divergence so arrows fly in random directions
            return divergence + 25.0F;
        }

        return divergence;
    }
}
