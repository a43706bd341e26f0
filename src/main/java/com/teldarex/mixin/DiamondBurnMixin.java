/*
 * Credits burned diamonds to a player. It runs after an item entity holding diamonds takes
 * fire-tagged damage, and only if that hit removed the entity. The nearest server player within 32
 * blocks is credited with the stack's count through TeldaRex.addDiamondsBurned.
 */
package com.teldarex.mixin;

import com.teldarex.TeldaRex;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemEntity.class)
public abstract class DiamondBurnMixin {

    @Shadow public abstract ItemStack getItem();

    /**
     * Runs as hurtServer returns, so the whole stack count is credited once, by the fire-tagged hit
     * that destroys a diamond stack.
     */
    @Inject(method = "hurtServer", at = @At("RETURN"))
    private void trackDiamondBurn(ServerLevel level, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        ItemStack stack = this.getItem();
        if (!stack.is(Items.DIAMOND)) return;

        if (!source.is(DamageTypeTags.IS_FIRE)) {
            return;
        }
        // The double cast through Object is needed because the mixin class is not an ItemEntity
        // subtype when compiled.
        ItemEntity self = (ItemEntity) (Object) this;
        // Only the hit that destroys the stack counts.
        if (!cir.getReturnValue() || !self.isRemoved()) return;
        // getNearestPlayer can return null or a non-server player, and the pattern match rejects
        // both, so a burn with no player within 32 blocks credits nobody.
        if (!(level.getNearestPlayer(self, 32.0) instanceof ServerPlayer nearest)) return;
        // The count comes from the stack fetched at the start, so a burned stack of 5 diamonds
        // credits 5 at once.
        TeldaRex.addDiamondsBurned(level, nearest, stack.getCount());
    }
}
