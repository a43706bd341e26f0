package com.teldarex.mixin;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.cubemob.AbstractCubeMob;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Plays a random note block instrument sound when a sulfur cube with a
 * note block body bounces.
 */
@Mixin(AbstractCubeMob.class)
public abstract class SulfurCubeNoteBlockMixin {

    /**
     * 17 instruments, each picked with equal chance.
     */
    @Unique
    private static final Holder<SoundEvent>[] CHAOTIC_INSTRUMENTS = new Holder[]{
        SoundEvents.NOTE_BLOCK_HARP,
        SoundEvents.NOTE_BLOCK_BASS,
        SoundEvents.NOTE_BLOCK_BASEDRUM,
        SoundEvents.NOTE_BLOCK_BELL,
        SoundEvents.NOTE_BLOCK_CHIME,
        SoundEvents.NOTE_BLOCK_FLUTE,
        SoundEvents.NOTE_BLOCK_GUITAR,
        SoundEvents.NOTE_BLOCK_PLING,
        SoundEvents.NOTE_BLOCK_SNARE,
        SoundEvents.NOTE_BLOCK_HAT,
        SoundEvents.NOTE_BLOCK_XYLOPHONE,
        SoundEvents.NOTE_BLOCK_IRON_XYLOPHONE,
        SoundEvents.NOTE_BLOCK_COW_BELL,
        SoundEvents.NOTE_BLOCK_BANJO,
        SoundEvents.NOTE_BLOCK_BIT,
        SoundEvents.NOTE_BLOCK_DIDGERIDOO,
        SoundEvents.NOTE_BLOCK_TRUMPET,
    };

    /**
     * Ticks left before another note may play. Counts down on both sides but is only set on the
     * server.
     */
    @Unique
    private int chaotic_noteCooldown = 0;

    // Tick down the cooldown
    @Inject(method = "tick", at = @At("HEAD"))
    private void tickNoteCooldown(CallbackInfo ci) {
        if (chaotic_noteCooldown > 0) {
            chaotic_noteCooldown--;
        }
    }

    // Inject before the bounce playSound call in tick() to play a note block instrument
    // Only trigger if this is a sulfur cube with a note block body
    @Inject(method = "tick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/monster/cubemob/AbstractCubeMob;playSound(Lnet/minecraft/sounds/SoundEvent;FF)V"))
    private void playNoteOnBounce(CallbackInfo ci) {
        // Matches every playSound(SoundEvent, float, float) call inside tick. The cooldown stops
        // several matches in one tick from stacking.
        if (!((Object)this instanceof SulfurCube self)) return;

        if (!self.getItemBySlot(EquipmentSlot.BODY).is(Items.NOTE_BLOCK)) return;
        // Server only; the sound and particle are sent out to nearby clients.
        if (self.level().isClientSide()) return;

        // Throttle
        if (chaotic_noteCooldown > 0) return;
        // Play a note every 10 ticks at most
        chaotic_noteCooldown = 10;

        // Notes 0 to 24 map to pitches 0.5 to 2.0, with note 12 giving 1.0 and each step one
        // semitone.
        RandomSource random = self.getRandom();

        // Pick a random instrument
        Holder<SoundEvent> instrument = CHAOTIC_INSTRUMENTS[random.nextInt(CHAOTIC_INSTRUMENTS.length)];

        // Pick a random note (25 semitones)
        int note = random.nextInt(25);
        // Convert note number to pitch: formula is 2^((note-12)/12)
        float pitch = (float) Math.pow(2.0, (note - 12) / 12.0);

        // Play the note block sound at the cube's position
        self.level().playSound(null,
                self.getX(), self.getY(), self.getZ(),
                instrument,
                SoundSource.RECORDS,
                6.0f, pitch);

        // Also spawn a note particle above the cube
        if (self.level() instanceof ServerLevel serverLevel) {
            // One particle 0.2 above the top of the box, spread 0.3 on each axis, with no speed.
            serverLevel.sendParticles(ParticleTypes.NOTE,
                    self.getX(), self.getY() + self.getBbHeight() + 0.2, self.getZ(),
                    1, 0.3, 0.3, 0.3, 0.0);
        }
    }
}
