/*
 * Lets sulfur cubes be dyed and towed by a leash. The dye index lives in a synced entity data slot
 * defined for SulfurCube, so clients see it. Right-clicking with any item that has a dye component
 * sets it. It is saved under "chaotic_DyeColor" only when it is not negative, read back with -1 as
 * the default, and exposed through DyeableAccess. Separately, each server tick pulls a leashed
 * cube toward its holder.
 */
package com.teldarex.mixin;

import com.teldarex.DyeableAccess;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SulfurCube.class)
public abstract class SulfurCubeDyeMixin implements DyeableAccess {
    // -1 means no dye applied, 0-15 corresponds to DyeColor IDs
    @Unique private static final EntityDataAccessor<Integer> CHAOTIC_DYE_COLOR =
            SynchedEntityData.defineId(SulfurCube.class, EntityDataSerializers.INT);

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void addDyeData(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // The slot gets its default of -1 here, when the entity's data is built, before any get or
        // set can touch it.
        builder.define(CHAOTIC_DYE_COLOR, -1);
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void saveDyeColor(ValueOutput output, CallbackInfo ci) {
        int color = ((SulfurCube)(Object)this).getEntityData().get(CHAOTIC_DYE_COLOR);
        // Undyed cubes write no key. Loading then falls back to -1, so a save and reload keeps
        // them undyed.
        if (color >= 0) {
            output.putInt("chaotic_DyeColor", color);
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void loadDyeColor(ValueInput input, CallbackInfo ci) {
        // The value is set even when the key is absent, so a loaded cube with no saved color is
        // reset to -1.
        int color = input.getIntOr("chaotic_DyeColor", -1);
        ((SulfurCube)(Object)this).getEntityData().set(CHAOTIC_DYE_COLOR, color);
    }

    @Inject(method = "mobInteract", at = @At("HEAD"), cancellable = true)
    private void interceptDye(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        SulfurCube self = (SulfurCube)(Object)this;
        ItemStack heldStack = player.getItemInHand(hand);
        DyeColor dye = heldStack.get(DataComponents.DYE);
        // Items without a dye component return early, so vanilla interaction, including leashing,
        // goes ahead as normal.
        if (dye == null) return;

        if (self.level().isClientSide()) {
            // The client only reports success. The new color reaches it later through entity data
            // sync from the server.
            cir.setReturnValue(InteractionResult.SUCCESS);
            return;
        }

        // Dyeing again with the same color still uses up an item and still plays the sound and
        // particles.
        self.getEntityData().set(CHAOTIC_DYE_COLOR, dye.getId());

        if (!player.getAbilities().instabuild) {
            // Players with instabuild keep their dye.
            heldStack.shrink(1);
        }

        // Dye sound
        self.level().playSound(null, self.getX(), self.getY(), self.getZ(),
                SoundEvents.DYE_USE, self.getSoundSource(), 1.0f, 1.0f);

        // Particles
        if (self.level() instanceof ServerLevel serverLevel) {
            // Six particles are centred at half height, spread over 40% of the width horizontally
            // and 30% of the height vertically.
            serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    self.getX(), self.getY(0.5), self.getZ(),
                    6, self.getBbWidth() * 0.4, self.getBbHeight() * 0.3, self.getBbWidth() * 0.4, 0.0);
        }

        // Setting a return value cancels the rest of vanilla mobInteract, so the dye use is not
        // handled a second time as some other interaction.
        cir.setReturnValue(InteractionResult.SUCCESS);
    }

    /**
     * Runs after the vanilla tick, so this pull is added on top of any motion that tick already
     * applied.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void ziplineLeash(CallbackInfo ci) {
        SulfurCube self = (SulfurCube)(Object)this;
        if (self.level().isClientSide()) return;
        if (!self.isLeashed()) return;

        Entity holder = self.getLeashHolder();
        if (holder == null) return;

        double dx = holder.getX() - self.getX();
        double dy = holder.getY() - self.getY();
        double dz = holder.getZ() - self.getZ();
        double horizDist = Math.sqrt(dx * dx + dz * dz);

        // Pull vertically toward the leash holder's height
        Vec3 motion = self.getDeltaMovement();
        // Adds 20% of the height difference on every tick. Example: a holder 5 blocks above adds
        // 1.0 to the upward velocity.
        double newY = motion.y + dy * 0.2;
        double newX = motion.x;
        double newZ = motion.z;

        // If the holder is getting far, pull horizontally too
        if (horizDist > 4.5) {
            // A horizontal slack of 4.5 blocks is allowed. Beyond it the pull grows linearly: at
            // 6.5 blocks it is (6.5 - 4.5) * 0.15 = 0.3 along the unit direction. horizDist is
            // above 4.5 here, so the division never divides by zero.
            double pull = (horizDist - 4.5) * 0.15;
            newX += (dx / horizDist) * pull;
            newZ += (dz / horizDist) * pull;
        }

        self.setDeltaMovement(newX, newY, newZ);
    }

    // DyeableAccess implementation
    @Override
    public int chaotic_getDyeColor() {
        // Returns the synced value, which stays -1 until a dye use or the setter changes it.
        return ((SulfurCube)(Object)this).getEntityData().get(CHAOTIC_DYE_COLOR);
    }

    /**
     * Writes directly to the synced slot with no range check, so any value set here is also saved
     * and sent to clients.
     */
    @Override
    public void chaotic_setDyeColor(int color) {
        ((SulfurCube)(Object)this).getEntityData().set(CHAOTIC_DYE_COLOR, color);
    }
}
