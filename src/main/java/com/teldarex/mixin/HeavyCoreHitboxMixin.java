/*
 * Halves the default hitbox of a sulfur cube, both width and height, while its body slot holds a
 * heavy core. It does this by scaling what the original getDefaultDimensions returns.
 */
package com.teldarex.mixin;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.cubemob.AbstractCubeMob;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Shrinks the sulfur cube hitbox to half size while it holds a Heavy Core in its body slot.
 */
@Mixin(AbstractCubeMob.class)
public abstract class HeavyCoreHitboxMixin {

    @Inject(method = "getDefaultDimensions", at = @At("RETURN"), cancellable = true)
    private void shrinkHeavyCoreHitbox(net.minecraft.world.entity.Pose pose, CallbackInfoReturnable<net.minecraft.world.entity.EntityDimensions> cir) {
        // The target is AbstractCubeMob, so other cube mobs fall through unchanged.
        if (!((Object) this instanceof SulfurCube self)) return;
        if (self.getItemBySlot(EquipmentSlot.BODY).is(Items.HEAVY_CORE)) {
            cir.setReturnValue(cir.getReturnValue().scale(0.5f));
        }
    }
}
