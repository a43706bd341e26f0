// Stand-in for Minecraft's Entity (net.minecraft): position, motion, simple block collision and saved data, from the mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps position, motion, a box sized from the dimensions, fire and freeze counters and saved
 * fields, with movement, poses, fire and saving plainer than the game's Entity, as noted below.
 */
public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private EntityDimensions dimensions;
    private float xRot, yRot;
    private UUID uuid = UUID.randomUUID();
    private RemovalReason removalReason;
    private boolean noGravity, glowing, shiftKeyDown;
    private int remainingFireTicks, ticksFrozen;
    protected boolean onGround;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public boolean horizontalCollision, verticalCollision, verticalCollisionBelow;
    public boolean syncVelocity;
    public double fallDistance;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0, 0, 0);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getScoreboardName() {
        return uuid.toString();
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    // ---- ticking and movement ----

    public void tick() {
        baseTick();
    }

    /** Fire counts down (hurting every 20 ticks), lava sets alight and hurts, and the void below the world removes. */
    public void baseTick() {
        tickCount++;
        if (getY() < level.getMinY() - 64) discard();
        if (level instanceof ServerLevel && !fireImmune() && level.getBlockState(blockPosition()).is(Blocks.LAVA)) {
            remainingFireTicks = Math.max(remainingFireTicks, 300);
            hurt(damageSources().lava(), 4.0f);
        }
        // Water and rain never put fire out here, unlike the game, where touching water clears it.
        if (remainingFireTicks > 0) {
            if (fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0 && level instanceof ServerLevel) hurt(damageSources().onFire(), 1.0f);
                remainingFireTicks--;
            }
        }
    }

    /**
     * Every entity falls at 0.04 per tick unless a subclass overrides this; the game's Entity has
     * no gravity by default, and each type sets its own.
     */
    protected double getGravity() {
        return 0.04;
    }

    /** Gravity, movement through blocks, then drag; the plain motion of items, blocks and TNT. */
    protected void moveWithGravity(double drag) {
        if (!noGravity) deltaMovement = deltaMovement.add(0, -getGravity(), 0);
        move(deltaMovement);
        deltaMovement = deltaMovement.scale(drag);
        if (onGround) deltaMovement = deltaMovement.multiply(0.7, 1, 0.7);
    }

    /** Moves by the vector, stopped by solid blocks; sets onGround and the collision flags; lands falls. */
    public void move(Vec3 delta) {
        // Unlike the game, there is no stepping up onto low blocks and no slowing by blocks such
        // as cobwebs or soul sand.
        AABB box = bb;
        List<AABB> solids = solidBoxes(box.expandTowards(delta.x, delta.y, delta.z));
        double dy = clip(solids, box, 1, delta.y);
        box = box.move(0, dy, 0);
        double dx = clip(solids, box, 0, delta.x);
        box = box.move(dx, 0, 0);
        double dz = clip(solids, box, 2, delta.z);
        box = box.move(0, 0, dz);
        horizontalCollision = dx != delta.x || dz != delta.z;
        verticalCollision = dy != delta.y;
        verticalCollisionBelow = verticalCollision && delta.y < 0;
        onGround = verticalCollisionBelow;
        setPos((box.minX + box.maxX) / 2, box.minY, (box.minZ + box.maxZ) / 2);
        Vec3 v = deltaMovement;
        deltaMovement = new Vec3(dx != delta.x ? 0 : v.x, verticalCollision ? 0 : v.y, dz != delta.z ? 0 : v.z);
        if (onGround) {
            if (fallDistance > 0) {
                level.gameEvent(this, GameEvent.HIT_GROUND, position);
                causeFallDamage(fallDistance, 1.0f, damageSources().fall());
                resetFallDistance();
            }
        } else if (dy < 0) {
            fallDistance -= dy;
        }
    }

    private List<AABB> solidBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        for (int x = (int) Math.floor(area.minX); x < Math.ceil(area.maxX); x++)
            for (int y = (int) Math.floor(area.minY); y < Math.ceil(area.maxY); y++)
                for (int z = (int) Math.floor(area.minZ); z < Math.ceil(area.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    // Each motion-blocking block counts as a whole cube here, whereas the game
                    // collides with the block's real shape, so slabs, stairs and fences behave
                    // differently.
                    if (level.getBlockState(p).blocksMotion()) out.add(new AABB(p));
                }
        return out;
    }

    private static double clip(List<AABB> solids, AABB box, int axis, double d) {
        for (AABB b : solids) {
            double[] bMin = {b.minX, b.minY, b.minZ}, bMax = {b.maxX, b.maxY, b.maxZ};
            double[] mMin = {box.minX, box.minY, box.minZ}, mMax = {box.maxX, box.maxY, box.maxZ};
            boolean overlap = true;
            for (int a = 0; a < 3; a++)
                if (a != axis && (bMax[a] <= mMin[a] + 1e-7 || bMin[a] >= mMax[a] - 1e-7)) overlap = false;
            if (!overlap) continue;
            if (d > 0 && bMin[axis] >= mMax[axis] - 1e-7) d = Math.min(d, bMin[axis] - mMax[axis]);
            else if (d < 0 && bMax[axis] <= mMin[axis] + 1e-7) d = Math.max(d, bMax[axis] - mMin[axis]);
        }
        return d;
    }

    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    // ---- position, size and look ----

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        float w = dimensions.width() / 2;
        bb = new AABB(x - w, y, z - w, x + w, y + dimensions.height(), z + w);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getY(double fraction) {
        return position.y + dimensions.height() * fraction;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public BlockPos getOnPos() {
        return BlockPos.containing(position.x, position.y - 0.2, position.z);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public EntityDimensions getDimensions(Pose pose) {
        return getDefaultDimensions(pose);
    }

    protected EntityDimensions getDefaultDimensions(Pose pose) {
        return type.getDimensions();
    }

    /**
     * Always standing here, whereas the game keeps the pose in synced data and changes it for
     * crouching, swimming, sleeping and the like, which also changes the dimensions.
     */
    public Pose getPose() {
        return Pose.STANDING;
    }

    public void refreshDimensions() {
        dimensions = getDimensions(getPose());
        setPos(position);
    }

    public float getBbWidth() {
        return dimensions.width();
    }

    public float getBbHeight() {
        return dimensions.height();
    }

    public float getEyeHeight() {
        return dimensions.eyeHeight();
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(position.x, getEyeY(), position.z);
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public Vec3 getLookAngle() {
        double f = xRot * Math.PI / 180, g = -yRot * Math.PI / 180;
        return new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }

    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    /** Block ray cast from the eyes along the look direction, through fluids (every caller passes false). */
    public HitResult pick(double distance, float partialTicks, boolean fluids) {
        // partialTicks and fluids are ignored here, whereas the game interpolates the eye and look
        // between ticks and stops at any fluid when fluids is true.
        Vec3 eye = getEyePosition();
        return level.clip(new ClipContext(eye, eye.add(getLookAngle().scale(distance)), ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, this));
    }

    public double distanceTo(Entity other) {
        return position.distanceTo(other.position);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(new Vec3(x, y, z));
    }

    // ---- motion ----

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 v) {
        deltaMovement = v;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public void addDeltaMovement(Vec3 v) {
        deltaMovement = deltaMovement.add(v);
    }

    public void push(double x, double y, double z) {
        deltaMovement = deltaMovement.add(x, y, z);
    }

    /** Pushes this entity and the other apart, as touching entities do. */
    public void push(Entity other) {
        double dx = other.getX() - getX(), dz = other.getZ() - getZ();
        double m = Math.max(Math.abs(dx), Math.abs(dz));
        if (m < 0.01) return;
        m = Math.sqrt(m);
        double f = Math.min(1.0, 1.0 / m) * 0.05;
        dx = dx / m * f;
        dz = dz / m * f;
        if (isPushable()) push(-dx, 0, -dz);
        if (other.isPushable()) other.push(dx, 0, dz);
    }

    public boolean isPushable() {
        return false;
    }

    // ---- state ----

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    public boolean hasGlowingTag() {
        return glowing;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        ticksFrozen = ticks;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    public boolean isFullyFrozen() {
        return ticksFrozen >= getTicksRequiredToFreeze();
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void gameEvent(net.minecraft.core.Holder<GameEvent> event) {
        level.gameEvent(this, event, position);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    // ---- damage and interaction ----

    /** Damage from any side: on a server level it is hurtServer. */
    public boolean hurt(DamageSource source, float amount) {
        return level instanceof ServerLevel sl && hurtServer(sl, source, amount);
    }

    /** An entity without health takes no damage; living entities and items override this. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void playerTouch(Player player) {
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    public CommandSourceStack createCommandSourceStackForNameResolution(ServerLevel level) {
        return new CommandSourceStack(level, position(), this);
    }

    // ---- saving ----

    /** Writes the type id and all saved data; false for a removed entity, as in the game. */
    public boolean save(ValueOutput output) {
        if (isRemoved()) return false;
        output.putString("id", EntityType.getKey(type).toString());
        saveWithoutId(output);
        return true;
    }

    public void saveWithoutId(ValueOutput output) {
        // Position, motion and rotation go to separate keys and the UUID to a string here, whereas
        // the game stores Pos, Motion and Rotation as lists and the UUID as an int array, so
        // neither format reads the other.
        output.putDouble("PosX", getX());
        output.putDouble("PosY", getY());
        output.putDouble("PosZ", getZ());
        output.putDouble("MotionX", deltaMovement.x);
        output.putDouble("MotionY", deltaMovement.y);
        output.putDouble("MotionZ", deltaMovement.z);
        output.putFloat("Yaw", yRot);
        output.putFloat("Pitch", xRot);
        output.putDouble("fall_distance", fallDistance);
        output.putInt("Fire", remainingFireTicks);
        output.putInt("TicksFrozen", ticksFrozen);
        output.putBoolean("OnGround", onGround);
        output.putBoolean("NoGravity", noGravity);
        output.putBoolean("Glowing", glowing);
        output.putString("UUID", uuid.toString());
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        setPos(input.getDoubleOr("PosX", 0), input.getDoubleOr("PosY", 0), input.getDoubleOr("PosZ", 0));
        setDeltaMovement(input.getDoubleOr("MotionX", 0), input.getDoubleOr("MotionY", 0), input.getDoubleOr("MotionZ", 0));
        yRot = input.getFloatOr("Yaw", 0);
        xRot = input.getFloatOr("Pitch", 0);
        fallDistance = input.getDoubleOr("fall_distance", 0);
        remainingFireTicks = input.getIntOr("Fire", 0);
        ticksFrozen = input.getIntOr("TicksFrozen", 0);
        onGround = input.getBooleanOr("OnGround", false);
        noGravity = input.getBooleanOr("NoGravity", false);
        glowing = input.getBooleanOr("Glowing", false);
        String id = input.getStringOr("UUID", "");
        if (!id.isEmpty()) uuid = UUID.fromString(id);
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    /**
     * Only two reasons here; the game's enum also has reasons for unloading and changing
     * dimension, and some of those entities are still saved.
     */
    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
