// Stand-in for Minecraft's AbstractArrow (net.minecraft): an arrow that falls, hurts the first mob it hits, or sticks in a block.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private boolean inGround;
    private int inGroundTime;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem, ItemStack firedFrom) {
        // The pickup item and the weapon are ignored here, while Minecraft keeps them with the
        // arrow.
        this(type, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
    }

    public void setBaseDamage(double damage) {
        baseDamage = damage;
    }

    /** Flies with gravity 0.05 and drag 0.99; a mob in the path takes ceil(speed x base damage). */
    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            if (++inGroundTime >= 1200) discard();
            return;
        }
        Vec3 delta = getDeltaMovement();
        LivingEntity hit = findHitEntity(delta);
        if (hit != null) {
            // Unlike Minecraft's arrows, this stub adds no critical-hit bonus.
            int damage = (int) Math.ceil(Math.max(0, delta.length() * baseDamage));
            hit.hurt(damageSources().arrow(this, getOwner()), damage);
            discard();
            return;
        }
        move(delta);
        if (horizontalCollision || verticalCollision) {
            inGround = true;
            setDeltaMovement(Vec3.ZERO);
            return;
        }
        Vec3 v = getDeltaMovement().scale(0.99);
        setDeltaMovement(isNoGravity() ? v : v.add(0, -0.05, 0));
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
