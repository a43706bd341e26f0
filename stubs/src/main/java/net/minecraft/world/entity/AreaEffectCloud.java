// Stand-in for Minecraft's AreaEffectCloud (net.minecraft): a lingering cloud that gives its effects to mobs inside it.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3.0f;
    private float radiusPerTick;
    private int duration = 600;
    private int waitTime = 20;
    private int reapplicationDelay = 20;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityTypes.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    /**
     * The owner is ignored here, whereas the game's cloud keeps it and gives its effects with that
     * owner as their source.
     */
    public void setOwner(Entity owner) {
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setRadiusPerTick(float radiusPerTick) {
        this.radiusPerTick = radiusPerTick;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public void addEffect(MobEffectInstance effect) {
        effects.add(effect);
    }

    /**
     * Ignored here, whereas the game's cloud shows this particle.
     */
    public void setCustomParticle(ParticleOptions particle) {
    }

    /** After the wait time, every 5 ticks gives copies of its effects to living mobs within the radius. */
    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;
        if (tickCount >= waitTime + duration) {
            discard();
            return;
        }
        if (tickCount < waitTime) return;
        radius += radiusPerTick;
        if (radius < 0.5f) {
            discard();
            return;
        }
        if (tickCount % 5 != 0) return;
        victims.values().removeIf(until -> tickCount >= until);
        for (Entity e : sl.getEntities(this, getBoundingBox().inflate(radius, 1, radius), e -> e instanceof LivingEntity && e.isAlive())) {
            double dx = e.getX() - getX(), dz = e.getZ() - getZ();
            if (victims.containsKey(e) || dx * dx + dz * dz > radius * radius) continue;
            victims.put(e, tickCount + reapplicationDelay);
            for (MobEffectInstance effect : effects) ((LivingEntity) e).addEffect(new MobEffectInstance(effect));
        }
    }
}
