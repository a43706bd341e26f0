/*
 * Gives a sulfur cube that wears cinnabar a toxic aura. On every server AI step, each living
 * entity near its bounding box receives poison, wither and nausea.
 */
package com.teldarex.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SulfurCube.class)
public abstract class SulfurCubeCinnabarMixin {
    @Inject(method = "customServerAiStep", at = @At("TAIL"))
    private void poisonNearbyEntities(ServerLevel level, CallbackInfo ci) {
        SulfurCube self = (SulfurCube) (Object) this;
        if (!self.getItemBySlot(EquipmentSlot.BODY).is(Items.CINNABAR)) return;

        // Grows the box by 3 in every direction. Example: a cube 1 block wide covers an area 7
        // blocks wide.
        AABB auraBox = self.getBoundingBox().inflate(3.0);
        // Passing self as the excluded entity stops the cube from poisoning itself, and the filter
        // skips dead entities.
        for (Entity entity : level.getEntities(self, auraBox, e ->
                e instanceof LivingEntity && e.isAlive())) {
            LivingEntity target = (LivingEntity) entity;
            // Each effect lasts 80 ticks and is reapplied every step, so targets stay affected
            // while in range. Poison uses amplifier 1 and the other two amplifier 0. The flags
            // mark the effects as not ambient, with particles shown.
            target.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 1, false, true));
            target.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, 0, false, true));
            target.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 80, 0, false, true));
        }
    }
}
