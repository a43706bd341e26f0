// Stand-in for Minecraft's LargeFireball (net.minecraft): a fireball that speeds along its direction and explodes on impact.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LargeFireball extends Projectile {
    private int explosionPower = 1;
    private double accelerationPower = 0.1;

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public LargeFireball(Level level, LivingEntity owner, Vec3 movement, int explosionPower) {
        this(EntityTypes.FIREBALL, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getY(), owner.getZ());
        setDeltaMovement(movement.normalize().scale(accelerationPower));
        this.explosionPower = explosionPower;
    }

    /** Accelerates along its motion (drag 0.95); hitting a mob (6 damage) or a block explodes it, causing fire. */
    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;
        Vec3 delta = getDeltaMovement();
        LivingEntity hit = findHitEntity(delta);
        if (hit != null) {
            setPos(hit.getX(), hit.getY(hit.getBbHeight() > 0 ? 0.5 : 0), hit.getZ());
            hit.hurt(damageSources().fireball(this, getOwner()), 6.0f);
            explode(sl);
            return;
        }
        move(delta);
        if (horizontalCollision || verticalCollision) {
            explode(sl);
            return;
        }
        setDeltaMovement(delta.add(delta.normalize().scale(accelerationPower)).scale(0.95));
        if (tickCount > 1200) discard();
    }

    private void explode(ServerLevel sl) {
        discard();
        // Fire is always on here; Minecraft sets it from the mobGriefing game rule.
        sl.explode(this, getX(), getY(), getZ(), explosionPower, true, Level.ExplosionInteraction.MOB);
    }
}
