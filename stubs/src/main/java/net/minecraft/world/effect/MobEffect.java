// Stand-in for Minecraft's MobEffect (net.minecraft): an effect kind and what it does each tick, written from the mod's calls.
package net.minecraft.world.effect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/** interval: ticks between applications at amplifier 0 (halved per level), 0 for an effect with no per-tick action. */
public record MobEffect(int color, int interval) {
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        int every = interval >> amplifier;
        return interval > 0 && (every <= 0 || duration % every == 0);
    }

    /** Poison hurts down to 1 health, wither hurts with the wither damage type. */
    public void applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        if (this == MobEffects.POISON.value() && entity.getHealth() > 1.0f) {
            entity.hurtServer(level, entity.damageSources().magic(), 1.0f);
        } else if (this == MobEffects.WITHER.value()) {
            entity.hurtServer(level, entity.damageSources().wither(), 1.0f);
        }
    }
}
