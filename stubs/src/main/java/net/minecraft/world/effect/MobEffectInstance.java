// Stand-in for Minecraft's MobEffectInstance (net.minecraft): an effect with duration, level and flags, written from the mod's calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }

    public MobEffectInstance(MobEffectInstance o) {
        this(o.effect, o.duration, o.amplifier, o.ambient, o.visible, o.showIcon);
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isAmbient() { return ambient; }
    public boolean isVisible() { return visible; }

    /** Merges a re-applied effect: a higher level, or the same level for longer, takes over; flags always do. */
    public boolean update(MobEffectInstance o) {
        boolean stronger = o.amplifier > amplifier || o.amplifier == amplifier && o.duration > duration;
        boolean changed = stronger || o.ambient != ambient || o.visible != visible || o.showIcon != showIcon;
        if (stronger) {
            amplifier = o.amplifier;
            duration = o.duration;
        }
        ambient = o.ambient;
        visible = o.visible;
        showIcon = o.showIcon;
        return changed;
    }

    /** One tick of the effect on its entity (level null on the client); false once it has run out. */
    public boolean tick(ServerLevel level, LivingEntity entity) {
        if (duration > 0) {
            if (level != null && effect.value().shouldApplyEffectTickThisTick(duration, amplifier)) {
                effect.value().applyEffectTick(level, entity, amplifier);
            }
            duration--;
        }
        return duration > 0;
    }
}
