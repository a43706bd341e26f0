// Stand-in for Minecraft's Creeper (net.minecraft): swells toward its fuse near a player (or once ignited) and explodes.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Creeper extends Mob {
    private int swell;
    private int maxSwell = 30;
    private int explosionRadius = 3;
    private int swellDir = -1;
    private boolean ignited;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public int getSwellDir() {
        return swellDir;
    }

    public void setSwellDir(int dir) {
        swellDir = dir;
    }

    public int getSwell() {
        return swell;
    }

    public void ignite() {
        ignited = true;
    }

    /** Like the swell goal: unless ignited, swells while a survival player is within 3 blocks, else shrinks back. */
    @Override
    protected void customServerAiStep(ServerLevel level) {
        if (ignited) return;
        Player near = level.getNearestPlayer(this, 3.0);
        // Minecraft keeps a creeper swelling while its target stays within 7 blocks and in sight;
        // this stub shrinks it as soon as no player is within 3.
        setSwellDir(near != null && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(near) ? 1 : -1);
    }

    @Override
    public void tick() {
        if (isAlive()) {
            if (ignited) setSwellDir(1);
            swell += swellDir;
            if (swell < 0) swell = 0;
            if (swell >= maxSwell) {
                swell = maxSwell;
                explodeCreeper();
            }
        }
        super.tick();
    }

    private void explodeCreeper() {
        if (!(level() instanceof ServerLevel sl)) return;
        discard();
        sl.explode(this, getX(), getY(), getZ(), explosionRadius, Level.ExplosionInteraction.MOB);
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.HOSTILE;
    }
}
