/*
 * Lets a SulfurCube wearing a sculk sensor or calibrated sculk sensor in its body slot hear
 * vibrations and lunge toward them. The constructor injection builds the vibration data and a
 * dynamic listener around this entity. Each server AI step registers or unregisters that listener
 * as the body item changes, moves it with the cube, ticks the vibration system, and turns any
 * target left by onReceiveVibration into a velocity push. The receive callback and the tick share
 * the target, frequency and cooldown fields, and chaotic_listenerAdded keeps level registration
 * paired with removal, including when the entity is removed.
 */
package com.teldarex.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.GameEventTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.gameevent.DynamicGameEventListener;
import net.minecraft.world.level.gameevent.EntityPositionSource;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.PositionSource;
import net.minecraft.world.level.gameevent.vibrations.VibrationSystem;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Sculk Sensor cube acts as a vibration user with a bonus:
 * On receiving a vibration it launches itself toward the vibration source
 * using a delta-movement jump.
 */
@Mixin(SulfurCube.class)
public abstract class SulfurCubeSculkMixin implements VibrationSystem {

    /**
     * Pending-vibration state for the vibration system; assigned in initVibrationSystem and ticked
     * each AI step while the cube wears a sensor.
     */
    @Unique private VibrationSystem.Data chaotic_vibrationData;
    /**
     * The inner class reaches the cube through SulfurCubeSculkMixin.this, cast via Object because
     * the mixin type is unrelated to SulfurCube at compile time but is the cube at runtime.
     */
    @Unique private final VibrationSystem.User chaotic_vibrationUser = new VibrationSystem.User() {

        @Override
        public int getListenerRadius() {
            boolean calibrated = ((SulfurCube)(Object)SulfurCubeSculkMixin.this)
                .getItemBySlot(EquipmentSlot.BODY).is(Items.CALIBRATED_SCULK_SENSOR);
            // A calibrated sensor doubles the hearing radius from 8 to 16 blocks.
            return calibrated ? 16 : 8;
        }

        @Override
        public PositionSource getPositionSource() {
            SulfurCube self = (SulfurCube)(Object)SulfurCubeSculkMixin.this;
            // Hearing is measured from the cube's eye height and follows the entity as it moves.
            return new EntityPositionSource(self, self.getEyeHeight());
        }

        @Override
        public boolean canReceiveVibration(ServerLevel level,
                                            net.minecraft.core.BlockPos pos,
                                            net.minecraft.core.Holder<GameEvent> event,
                                            GameEvent.Context context) {
            // Refuses vibrations once the sensor is taken off, covering the gap before the next
            // tick unregisters the listener.
            if (!SulfurCubeSculkMixin.this.chaotic_isSculkCube()) return false;
            // Set in onReceiveVibration and counted down once per AI step, this gate keeps one
            // vibration from being followed by a burst of launches.
            if (SulfurCubeSculkMixin.this.chaotic_vibrationCooldown > 0) return false;
            // Ignore vibrations caused by the cube itself
            Entity source = context.sourceEntity();
            if (source == (Object)SulfurCubeSculkMixin.this) return false;
            return true;
        }

        @Override
        public void onReceiveVibration(ServerLevel level,
                                        net.minecraft.core.BlockPos pos,
                                        net.minecraft.core.Holder<GameEvent> event,
                                        Entity sourceEntity,
                                        Entity projectileOwner,
                                        float distance) {
            // A frequency of zero or less leaves target, frequency and cooldown untouched, so no
            // launch follows.
            int frequency = VibrationSystem.getGameEventFrequency(event);
            if (frequency <= 0) return;

            // Store target: move toward the vibration source
            SulfurCubeSculkMixin.this.chaotic_soundTarget = Vec3.atCenterOf(pos);
            // Only the latest vibration is kept until the next AI step. Frequency drives both
            // launch strength and cooldown; frequency 1 gives 19 cooldown ticks, and 15 or higher
            // gives the floor of 5.
            SulfurCubeSculkMixin.this.chaotic_soundFrequency = frequency;
            // Cooldown: higher frequency = shorter cooldown
            SulfurCubeSculkMixin.this.chaotic_vibrationCooldown = Math.max(5, 20 - frequency);
        }

        @Override
        public TagKey<GameEvent> getListenableEvents() {
            // Listens to the standard vibration event tag.
            return GameEventTags.VIBRATIONS;
        }
    };

    /**
     * Wrapping the listener lets the tick add it to, move it within and remove it from the level's
     * listener registry.
     */
    @Unique private DynamicGameEventListener<VibrationSystem.Listener> chaotic_vibrationListener;

    // Sculk sensor state
    @Unique private Vec3   chaotic_soundTarget      = null;
    /**
     * Zero means no launch is pending; the tick launches only when this is positive and a target
     * is set.
     */
    @Unique private int    chaotic_soundFrequency   = 0;
    /**
     * Ticks left during which canReceiveVibration refuses every vibration.
     */
    @Unique private int    chaotic_vibrationCooldown = 0;
    /**
     * Tracks whether the listener is registered, so it is added at most once and removed only when
     * present.
     */
    @Unique private boolean chaotic_listenerAdded   = false;
    @Unique private boolean chaotic_wasSculk        = false;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void initVibrationSystem(CallbackInfo ci) {
        // Both fields must exist before the first AI step, which dereferences them without a null
        // check.
        chaotic_vibrationData = new VibrationSystem.Data();
        chaotic_vibrationListener = new DynamicGameEventListener<>(
            new VibrationSystem.Listener(this));
    }

    /**
     * These VibrationSystem methods are how the Listener built from this entity finds its data and
     * user.
     */
    @Override
    public VibrationSystem.Data getVibrationData() { return chaotic_vibrationData; }

    @Override
    public VibrationSystem.User getVibrationUser() { return chaotic_vibrationUser; }

    // ── Helper ────────────────────────────────────────────────────────

    @Unique
    private boolean chaotic_isSculkCube() {
        SulfurCube self = (SulfurCube)(Object)this;
        return self.getItemBySlot(EquipmentSlot.BODY).is(Items.SCULK_SENSOR)
            || self.getItemBySlot(EquipmentSlot.BODY).is(Items.CALIBRATED_SCULK_SENSOR);
    }

    // ── Tick injection ────────────────────────────────────────────────

    @Inject(method = "customServerAiStep", at = @At("TAIL"))
    private void tickSculkCube(ServerLevel level, CallbackInfo ci) {
        // Checked every step, so swapping the body item takes effect on the next step.
        boolean isSculk = chaotic_isSculkCube();

        // Add/remove listener based on whether this is a sculk cube
        if (isSculk && !chaotic_listenerAdded) {
            chaotic_vibrationListener.add(level);
            chaotic_listenerAdded = true;
        } else if (!isSculk && chaotic_listenerAdded) {
            chaotic_vibrationListener.remove(level);
            chaotic_listenerAdded = false;
            chaotic_soundTarget = null; // Clear pending target
            chaotic_soundFrequency = 0;
            // Returning here also skips the cooldown countdown, which stays frozen until a sensor
            // is worn again.
            return; // No longer sculk, stop processing
        }

        if (!isSculk) return;

        SulfurCube self = (SulfurCube)(Object)this;
        // Keeps the registered listener in step with the cube's current position.
        chaotic_vibrationListener.move(level);
        VibrationSystem.Ticker
            .tick(level, chaotic_vibrationData, chaotic_vibrationUser);
        if (chaotic_vibrationCooldown > 0) chaotic_vibrationCooldown--;

        // Process pending sound target: apply delta-movement jump toward vibration source
        if (chaotic_soundTarget != null && chaotic_soundFrequency > 0) {
            Vec3 direction = chaotic_soundTarget.subtract(self.position()).normalize();
            // Launch strength scales with frequency: 0.38 → 1.5 across range 1-15
            double force = 0.3 + chaotic_soundFrequency / 15.0 * 1.2;
            // Vertical lift rises with frequency: frequency 1 gives about 0.167 and frequency 15
            // gives 0.4.
            self.addDeltaMovement(new Vec3(
                direction.x * force,
                0.15 + chaotic_soundFrequency / 15.0 * 0.25,
                direction.z * force
            ));
            self.syncVelocity = true;
            // Clearing both fields consumes the target, so each accepted vibration causes one
            // launch.
            chaotic_soundTarget = null;
            chaotic_soundFrequency = 0;
        }
    }

    // ── Cleanup on removal ────────────────────────────────────────────

    @Inject(method = "remove", at = @At("TAIL"))
    private void cleanupSculkOnRemoval(Entity.RemovalReason reason, CallbackInfo ci) {
        SulfurCube self = (SulfurCube)(Object)this;
        // A removed cube is never ticked again, so its listener leaves the level as it is removed.
        if (self.isRemoved() && chaotic_listenerAdded) {
            // Only a server level holds the listener; on any other level the flag is still reset
            // below.
            if (self.level() instanceof ServerLevel serverLevel) {
                chaotic_vibrationListener.remove(serverLevel);
            }
            chaotic_listenerAdded = false;
        }
    }
}
