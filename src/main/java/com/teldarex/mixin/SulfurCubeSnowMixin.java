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

/**
 * Snow Block SulfurCube: every tick, passively chill anything it touches.
 * Freeze ticks += 10 (capped at 100 ticks above the freezing threshold).
 * Adds Slowness II for 5 seconds to any living entity in range.
 */
@Mixin(SulfurCube.class)
public abstract class SulfurCubeSnowMixin {

    /**
     * Runs every server AI step, so freeze builds up for as long as contact lasts.
     */
    @Inject(method = "customServerAiStep", at = @At("TAIL"))
    private void freezeNearbyEntities(ServerLevel serverLevel, CallbackInfo ci) {
        SulfurCube self = (SulfurCube)(Object)this;
        if (!self.getItemBySlot(EquipmentSlot.BODY).is(Items.SNOW_BLOCK)) return;

        // Inflating by only 0.3 limits the effect to entities touching or nearly touching the
        // cube.
        AABB freezeBox = self.getBoundingBox().inflate(0.3);
        for (Entity entity : serverLevel.getEntities(self, freezeBox,
                e -> e instanceof LivingEntity && e.isAlive())) {
            LivingEntity target = (LivingEntity) entity;

            int currentFreeze = target.getTicksFrozen();
            // With a threshold of 140, the cap is 240, reached after 24 steps starting from zero.
            int freezeThreshold = target.getTicksRequiredToFreeze();

            // Add 10 freeze ticks, capped 100 ticks past the freezing threshold
            target.setTicksFrozen(Math.min(currentFreeze + 10, freezeThreshold + 100));

            // Always add/refresh Slowness II for 5 seconds (100 ticks)
            target.addEffect(new MobEffectInstance(
                MobEffects.SLOWNESS, 100, 1, false, true));
        }
    }
}
