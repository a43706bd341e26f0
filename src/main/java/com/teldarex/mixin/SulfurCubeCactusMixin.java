/*
 * Turns a sulfur cube that wears a cactus in its body slot into a spiky one. Three hooks share the
 * same body-slot check. Pushing into any entity deals 1 cactus damage to it and knocks other
 * sulfur cubes away. A player touching the cube takes 1 damage. An entity that directly hits the
 * cube takes 2 damage back.
 */
package com.teldarex.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SulfurCube.class)
public abstract class SulfurCubeCactusMixin {

    /**
     * The body item is checked on every call and not cached, so swapping the item turns the
     * effects on or off at once.
     */
    @Unique
    private boolean chaotic_isCactusCube() {
        return ((SulfurCube)(Object)this).getItemBySlot(EquipmentSlot.BODY).is(Items.CACTUS);
    }

    // Push damage: deal 1 damage to anything we bump into
    @Inject(method = "doPush", at = @At("TAIL"))
    private void cactusPushDamage(Entity other, CallbackInfo ci) {
        if (!chaotic_isCactusCube()) return;
        SulfurCube self = (SulfurCube)(Object)this;
        // Damage and knockback happen only on the server. On the client this hook adds nothing.
        if (self.level() instanceof ServerLevel serverLevel) {
            other.hurtServer(serverLevel, self.damageSources().cactus(), 1.0f);
            // If the other is a sulfur cube, knock it away
            if (other instanceof SulfurCube otherCube) {
                // This is the unit vector from this cube to the other one, so the knockback points
                // away from the spiky cube.
                Vec3 diff = otherCube.position().subtract(self.position()).normalize();
                // Adds 0.5 per unit horizontally and a fixed 0.3 upward. Example: a cube directly
                // east gets (0.5, 0.3, 0).
                otherCube.push(diff.x * 0.5, 0.3, diff.z * 0.5);
                // Marks the changed velocity as needing a sync, so the knockback also shows up on
                // clients.
                otherCube.syncVelocity = true;
            }
        }
    }

    // Player touch damage
    @Inject(method = "playerTouch", at = @At("TAIL"))
    private void cactusPlayerDamage(Player player, CallbackInfo ci) {
        if (!chaotic_isCactusCube()) return;
        SulfurCube self = (SulfurCube)(Object)this;
        if (self.level() instanceof ServerLevel serverLevel) {
            player.hurtServer(serverLevel, self.damageSources().cactus(), 1.0f);
        }
    }

    // Attack damage: if attacked, deal damage back to the attacker
    @Inject(method = "hurtServer", at = @At("HEAD"))
    private void cactusRetaliationDamage(ServerLevel level, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (!chaotic_isCactusCube()) return;
        // The direct entity is whatever made contact, so an arrow takes the return damage rather
        // than its shooter. Damage with no direct entity is skipped.
        Entity attacker = source.getDirectEntity();
        if (attacker == null) return;
        // Injected at HEAD, so this runs before the cube's own damage is handled, whatever that
        // outcome turns out to be. The cactus damage source has no direct entity, so two cactus
        // cubes cannot keep retaliating against each other.
        attacker.hurtServer(level, ((SulfurCube)(Object)this).damageSources().cactus(), 2.0f);
    }
}
