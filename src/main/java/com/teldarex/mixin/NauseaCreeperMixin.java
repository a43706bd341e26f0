/*
 * Jitters a creeper's fuse while it has Nausea. After each tick in which it is swelling, the swell
 * counter is randomly pushed back. This delays the explosion without resetting it.
 */
package com.teldarex.mixin;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While a creeper has Nausea and is swelling, its fuse randomly slips back.
 */
@Mixin(Creeper.class)
public abstract class NauseaCreeperMixin {

    @Shadow private int swell;
    @Shadow private int maxSwell;
    @Shadow public abstract int getSwellDir();

    @Inject(method = "tick", at = @At("TAIL"))
    private void nauseaFuseJitter(CallbackInfo ci) {
        Creeper self = (Creeper)(Object)this;
        if (!self.hasEffect(MobEffects.NAUSEA)) return;
        if (getSwellDir() <= 0) return;
        // Over the five outcomes, 2 of 5 ticks lose 2 swell, 1 of 5 loses 1 and the rest are
        // unchanged; Math.max keeps swell from going below 0.
        switch (self.getRandom().nextInt(5)) {
            case 0, 1 -> swell = Math.max(0, swell - 2); // bigger backslide
            case 2    -> swell = Math.max(0, swell - 1); // small backslide
        }
    }
}
