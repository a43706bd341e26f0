// Stand-in for Minecraft's Level (net.minecraft): plain data, written from the mod's calls. Blocks in a map (absent =
// air), entities in a list; sounds, particles and explosions are recorded in public lists.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements SignalGetter {
    public static final ResourceKey<Level> OVERWORLD =
            new ResourceKey<>(Identifier.withDefaultNamespace("dimension"), Identifier.withDefaultNamespace("overworld"));

    public final Map<BlockPos, BlockState> blocks;
    public final Map<BlockPos, BlockEntity> blockEntities;
    public final List<Entity> entities = new ArrayList<>();
    public final List<SoundRecord> sounds = new ArrayList<>();
    public final List<ParticleRecord> particles = new ArrayList<>();
    public final List<ExplosionRecord> explosions = new ArrayList<>();
    /** Positions whose neighbours were told of a change, in order. */
    public final List<BlockPos> neighborUpdates = new ArrayList<>();
    private final boolean clientSide;
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources(RegistryAccess.server());

    protected Level(boolean clientSide) {
        this(clientSide, new HashMap<>(), new HashMap<>());
    }

    /** A level that sees the same blocks as another (the client's view of the integrated server's level). */
    protected Level(boolean clientSide, Level shared) {
        this(clientSide, shared.blocks, shared.blockEntities);
    }

    private Level(boolean clientSide, Map<BlockPos, BlockState> blocks, Map<BlockPos, BlockEntity> blockEntities) {
        this.clientSide = clientSide;
        this.blocks = blocks;
        this.blockEntities = blockEntities;
    }

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.server();
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    /**
     * Fixed to the overworld's build range; in Minecraft these bounds come from the dimension
     * type.
     */
    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 319;
    }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Puts the state at pos; flag 1 (UPDATE_NEIGHBORS) tells the blocks beside it. False if nothing changed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state) || pos.getY() < getMinY() || pos.getY() > getMaxY()) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
            BlockEntity be = state.getBlock().newBlockEntity(pos, state);
            if (be != null) blockEntities.put(pos, be);
        }
        state.getBlock().onPlace(state, this, pos, old);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock(), null);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Tells the six blocks beside pos that it changed (skipping one side if given). */
    public void updateNeighborsAt(BlockPos pos, Block source, Direction skip) {
        neighborUpdates.add(pos);
        for (Direction d : Direction.values()) {
            if (d == skip) continue;
            BlockPos n = pos.relative(d);
            getBlockState(n).handleNeighborChanged(this, n, source, pos);
        }
    }

    /** A block ray cast: the first block along the segment, or a miss at its end. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        Vec3 step = to.subtract(from);
        // Samples the segment every 0.05 blocks and stops at the first sample inside a stopping
        // block, treating it as a full cube, so the hit point is a sample rather than the exact
        // face crossing; Minecraft walks each block the ray crosses and clips against the block's
        // shape.
        int n = Math.max(1, (int) Math.ceil(step.length() / 0.05));
        BlockPos prev = BlockPos.containing(from);
        for (int i = 0; i <= n; i++) {
            Vec3 p = from.add(step.scale((double) i / n));
            BlockPos pos = BlockPos.containing(p);
            BlockState state = getBlockState(pos);
            if (ctx.block().stops(state)) {
                Direction face = Direction.UP;
                for (Direction d : Direction.values())
                    if (pos.relative(d).equals(prev)) face = d;
                return new BlockHitResult(p, face, pos, i == 0);
            }
            prev = pos;
        }
        Direction back = Direction.UP;
        double best = -1;
        for (Direction d : Direction.values()) {
            double dot = -(d.getStepX() * step.x + d.getStepY() * step.y + d.getStepZ() * step.z);
            if (dot > best) {
                best = dot;
                back = d;
            }
        }
        return BlockHitResult.miss(to, back, BlockPos.containing(to));
    }

    // ---- entities ----

    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** Live entities (not the excluded one) whose boxes meet the area and pass the filter. */
    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities))
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(area) && filter.test(e)) out.add(e);
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB area) {
        // Accepts every entity, while Minecraft's two-argument form leaves out spectators.
        return getEntities(except, area, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities(null, area, type::isInstance))
            if (filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public List<Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities)
            if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }

    /** The nearest non-spectator player within range of the entity, or null. */
    public Player getNearestPlayer(Entity from, double range) {
        Player best = null;
        for (Player p : players()) {
            double d = p.distanceToSqr(from);
            // In Minecraft a negative range means no limit, but here it squares to a positive
            // bound, so a range of -1 finds players within one block only.
            if (!p.isSpectator() && d <= range * range && (best == null || d < best.distanceToSqr(from))) best = p;
        }
        return best;
    }

    // ---- recorded effects ----

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch) {
        sounds.add(new SoundRecord(except, x, y, z, sound, source, volume, pitch));
    }

    public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source,
            float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    /** A level event is a client effect, with nothing to record here. */
    public void levelEvent(int type, BlockPos pos, int data) {
    }

    public void explode(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        explode(source, x, y, z, power, false, interaction);
    }

    public void explode(Entity source, double x, double y, double z, float power, boolean fire,
            ExplosionInteraction interaction) {
        explode(source, null, null, x, y, z, power, fire, interaction);
    }

    /** Records the explosion; a server level also applies it. */
    public void explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y,
            double z, float power, boolean fire, ExplosionInteraction interaction) {
        explosions.add(new ExplosionRecord(source, damageSource, x, y, z, power, fire, interaction));
    }

    // ---- game events ----

    public void gameEvent(Entity source, Holder<GameEvent> event, Vec3 pos) {
        gameEvent(event, pos, new GameEvent.Context(source, null));
    }

    /** Only a server level has listeners to hand the event to. */
    public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT
    }

    public record SoundRecord(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
    }

    public record ParticleRecord(ParticleOptions type, double x, double y, double z, int count, double dx, double dy,
            double dz, double speed) {
    }

    public record ExplosionRecord(Entity source, DamageSource damageSource, double x, double y, double z, float power,
            boolean fire, ExplosionInteraction interaction) {
    }
}
