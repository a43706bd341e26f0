// Stand-in for Minecraft's PrimedTnt (net.minecraft): lit TNT that flies, counts its fuse down and explodes.
package net.minecraft.world.entity.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityTypes.TNT, level);
        // The owner is ignored and the TNT starts still; Minecraft's records the owner and gives a
        // small upward hop.
        setPos(x, y, z);
    }

    public int getFuse() {
        return fuse;
    }

    public void setFuse(int fuse) {
        this.fuse = fuse;
    }

    @Override
    public void tick() {
        super.tick();
        moveWithGravity(0.98);
        if (--fuse <= 0) {
            discard();
            if (level() instanceof ServerLevel sl) sl.explode(this, getX(), getY(0.0625), getZ(), 4.0f, Level.ExplosionInteraction.TNT);
        }
    }
}
