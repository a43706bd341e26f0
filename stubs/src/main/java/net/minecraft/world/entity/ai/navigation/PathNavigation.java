// Stand-in for Minecraft's PathNavigation (net.minecraft): walks a mob straight toward its target as it ticks.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    private Vec3 target;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        speedModifier = speed;
        return true;
    }

    public boolean isInProgress() {
        return target != null;
    }

    public void stop() {
        target = null;
        mob.zza = 0;
    }

    /** Turns the mob toward the target and sets its forward input; stops within half a block. */
    public void tick() {
        if (target == null) return;
        double dx = target.x - mob.getX(), dz = target.z - mob.getZ();
        if (dx * dx + dz * dz < 0.25) {
            stop();
            return;
        }
        mob.setYRot((float) (Math.atan2(dz, dx) * 180 / Math.PI) - 90f);
        mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        mob.zza = 1;
    }
}
