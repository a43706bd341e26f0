// Stand-in for Minecraft's AbstractCubeMob (net.minecraft): a sized, jumping cube mob that squishes when it lands.
package net.minecraft.world.entity.monster.cubemob;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractCubeMob extends Mob {
    private static final SoundEvent SQUISH = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("entity.sulfur_cube.squish"));
    private int size = 1;
    private boolean wasOnGround;
    private int jumpDelay;

    protected AbstractCubeMob(EntityType<? extends AbstractCubeMob> type, Level level) {
        super(type, level);
        setSize(1, true);
    }

    public int getSize() {
        return size;
    }

    /** Sets the size (at least 1); the hitbox scales with it and max health is size squared. */
    public void setSize(int size, boolean heal) {
        this.size = Math.max(1, Math.min(size, 127));
        refreshDimensions();
        setAttributeBaseValue(Attributes.MAX_HEALTH, this.size * this.size);
        if (heal) setHealth(getMaxHealth());
        else setHealth(getHealth());
    }

    protected SoundEvent getSquishSound() {
        return SQUISH;
    }

    /** Plays the squish sound on the tick the cube lands. */
    @Override
    public void tick() {
        super.tick();
        if (onGround() && !wasOnGround) {
            playSound(getSquishSound(), 0.4f * size, ((random.nextFloat() - random.nextFloat()) * 0.2f + 1.0f) / 0.8f);
        }
        wasOnGround = onGround();
    }

    /** Waits on the ground a random 10 to 29 steps, then turns a little and jumps forward. */
    @Override
    protected void customServerAiStep(ServerLevel level) {
        if (!onGround()) return;
        zza = 0;
        setSpeed(0);
        if (jumpDelay-- > 0) return;
        jumpDelay = random.nextInt(20) + 10;
        setYRot(getYRot() + random.nextFloat() * 90f - 45f);
        jumpFromGround();
        zza = 1;
        setSpeed((float) getAttributeValue(Attributes.MOVEMENT_SPEED));
    }

    protected void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, getJumpPower(), v.z);
    }

    @Override
    public void push(Entity entity) {
        super.push(entity);
    }

    @Override
    protected EntityDimensions getDefaultDimensions(Pose pose) {
        return getType().getDimensions().scale(size);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Size", size - 1);
        output.putBoolean("wasOnGround", wasOnGround);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        setSize(input.getIntOr("Size", 0) + 1, false);
        super.readAdditionalSaveData(input);
        wasOnGround = input.getBooleanOr("wasOnGround", false);
    }
}
