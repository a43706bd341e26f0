// Stand-in for Minecraft's ServerLevel (net.minecraft): the server's level; ticks block entities and entities, applies
// explosions, hands game events to listeners, records particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.GameEventListener;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private static final ExplosionDamageCalculator DEFAULT_CALCULATOR = new ExplosionDamageCalculator();
    public final List<GameEventListener> gameEventListeners = new ArrayList<>();
    private final MinecraftServer server;
    private final RecipeManager recipes = new RecipeManager();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public RecipeManager recipeAccess() {
        return recipes;
    }

    /** One level tick: block entities with tickers, then entities; removed entities are dropped. */
    public void tick() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (blockEntities.get(be.getBlockPos()) == be) tickBlockEntity(be, getBlockState(be.getBlockPos()));
        }
        for (Entity e : List.copyOf(entities)) {
            if (!e.isRemoved()) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be, BlockState state) {
        BlockEntityTicker<T> ticker = (BlockEntityTicker<T>) state.getBlock().getTicker();
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    /** Records the particles; returns how many players could see them. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx,
            double dy, double dz, double speed) {
        particles.add(new ParticleRecord(type, x, y, z, count, dx, dy, dz, speed));
        // Every player in the level counts here, while the game counts only the players near
        // enough to be sent the particles.
        return players().size();
    }

    /**
     * Records the explosion, then hurts and pushes the entities within twice its power (less with distance) and, unless
     * the interaction is NONE, breaks the blocks its rays get through (each ray loses strength by block resistance).
     */
    @Override
    public void explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x,
            double y, double z, float power, boolean fire, ExplosionInteraction interaction) {
        super.explode(source, damageSource, calculator, x, y, z, power, fire, interaction);
        ExplosionDamageCalculator calc = calculator != null ? calculator : DEFAULT_CALCULATOR;
        DamageSource dmg = damageSource != null ? damageSource : damageSources().explosion(source, source);
        Vec3 center = new Vec3(x, y, z);
        if (interaction != ExplosionInteraction.NONE) {
            Set<BlockPos> broken = new HashSet<>();
            for (int i = 0; i < 16; i++)
                for (int j = 0; j < 16; j++)
                    for (int k = 0; k < 16; k++) {
                        if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
                        Vec3 dir = new Vec3(i / 7.5 - 1, j / 7.5 - 1, k / 7.5 - 1).normalize().scale(0.3);
                        float strength = power * (0.7f + getRandom().nextFloat() * 0.6f);
                        for (Vec3 p = center; strength > 0; p = p.add(dir), strength -= 0.225f) {
                            BlockPos pos = BlockPos.containing(p);
                            BlockState state = getBlockState(pos);
                            if (!state.isAir()) {
                                strength -= (calc.getBlockExplosionResistance(state) + 0.3f) * 0.3f;
                                if (strength > 0) broken.add(pos);
                            }
                        }
                    }
            // Blocks are removed without drops here, while in the game exploded blocks can drop
            // their items.
            for (BlockPos pos : broken) removeBlock(pos, false);
        }
        double reach = power * 2.0;
        for (Entity e : getEntities(source, new AABB(center, center).inflate(reach + 1))) {
            double dist = e.position().distanceTo(center) / reach;
            // Unlike the game, which scales damage and push by how much of the entity the blast
            // can see, blocks never shield an entity here.
            if (dist > 1 || !calc.shouldDamageEntity(e)) continue;
            double impact = 1 - dist;
            e.hurtServer(this, dmg, (float) ((impact * impact + impact) / 2 * 7 * reach + 1));
            Vec3 away = e.position().subtract(center);
            if (away.lengthSqr() > 1e-8) e.addDeltaMovement(away.normalize().scale(impact));
        }
    }

    /** Hands the event to each listener within its radius. */
    @Override
    public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {
        for (GameEventListener l : List.copyOf(gameEventListeners)) {
            Vec3 at = l.getListenerSource().getPosition(this).orElse(null);
            int r = Math.min(l.getListenerRadius(), event.value().notificationRadius());
            if (at != null && at.distanceToSqr(pos) <= (double) r * r) l.handleGameEvent(this, event, context, pos);
        }
    }
}
