// Stand-in for Minecraft's Projectile (net.minecraft): an owned flying entity; shoot() aims it with a random spread.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    /** Sets the motion along (x, y, z) at the velocity, spread at random by the inaccuracy. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).normalize().add(
                random.triangle(0, 0.0172275 * inaccuracy),
                random.triangle(0, 0.0172275 * inaccuracy),
                random.triangle(0, 0.0172275 * inaccuracy)).scale(velocity);
        setDeltaMovement(v);
        setYRot((float) (Math.atan2(v.x, v.z) * 180 / Math.PI));
        setXRot((float) (Math.atan2(v.y, v.horizontalDistance()) * 180 / Math.PI));
    }

    /** The first living entity (not the owner) whose box the path from here by delta crosses, or null. */
    protected LivingEntity findHitEntity(Vec3 delta) {
        Vec3 from = position().add(0, getBbHeight() / 2, 0), to = from.add(delta);
        LivingEntity best = null;
        double bestT = 2;
        for (Entity e : level().getEntities(this, getBoundingBox().expandTowards(delta.x, delta.y, delta.z).inflate(1.0),
                e -> e instanceof LivingEntity && e.isAlive() && e != owner && !e.isSpectator())) {
            double t = clipBox(e.getBoundingBox().inflate(0.3), from, to);
            if (t >= 0 && t < bestT) {
                bestT = t;
                best = (LivingEntity) e;
            }
        }
        return best;
    }

    /** Fraction (0..1) along from->to where the segment enters the box, or -1 if it misses. */
    private static double clipBox(AABB b, Vec3 from, Vec3 to) {
        double t0 = 0, t1 = 1;
        double[] f = {from.x, from.y, from.z}, d = {to.x - from.x, to.y - from.y, to.z - from.z};
        double[] lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ};
        for (int a = 0; a < 3; a++) {
            if (Math.abs(d[a]) < 1e-9) {
                if (f[a] < lo[a] || f[a] > hi[a]) return -1;
                continue;
            }
            double ta = (lo[a] - f[a]) / d[a], tb = (hi[a] - f[a]) / d[a];
            t0 = Math.max(t0, Math.min(ta, tb));
            t1 = Math.min(t1, Math.max(ta, tb));
            if (t0 > t1) return -1;
        }
        return t0;
    }
}
