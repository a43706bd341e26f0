/*
 * Adds a synced impregnated flag to sulfur cubes, exposed through ImpregnatedAccess. On the
 * server, a flagged cube wearing a TNT body explodes on a one-tick fuse, either when something
 * primes it or when it lands from a fall of at least five blocks; either path clears the flag
 * first. The fall check relies on the HEAD tick hook running before the TAIL one in the same tick.
 * The flag is kept in entity save data and in bucket item data.
 */
package com.teldarex.mixin;

import com.teldarex.ImpregnatedAccess;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SulfurCube.class)
public abstract class SulfurCubeImpregnatedMixin implements ImpregnatedAccess {

    /**
     * Registered for SulfurCube and given a default of false in defineSynchedData, so the value is
     * tracked in the entity's synced data rather than in a plain field.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> CHAOTIC_IMPREGNATED =
        SynchedEntityData.defineId(SulfurCube.class, EntityDataSerializers.BOOLEAN);

    // Minimum fall distance required to prime TNT on landing (in blocks)
    @Unique private static final double MIN_FALL_DISTANCE = 5.0;

    // Fall distance captured at the start of the tick, before landing resets it
    @Unique private double chaotic_fallDistanceBeforeTick = 0.0;

    /**
     * The primed cube's fuse countdown; both priming paths overwrite it with 1.
     */
    @Shadow private int fuse;

    @Shadow public abstract boolean isPrimed();

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void addImpregnatedData(SynchedEntityData.Builder builder, CallbackInfo ci) {
        builder.define(CHAOTIC_IMPREGNATED, false);
    }

    @Override
    @Unique
    public boolean chaotic_isImpregnated() {
        // Reads the synced data, so the flag can be checked on the client as well as the server.
        return ((SulfurCube)(Object)this).getEntityData().get(CHAOTIC_IMPREGNATED);
    }

    @Override
    @Unique
    public void chaotic_setImpregnated(boolean value) {
        ((SulfurCube)(Object)this).getEntityData().set(CHAOTIC_IMPREGNATED, value);
    }

    /**
     * Runs after the vanilla body of primeTime, so its one-tick fuse replaces the one vanilla
     * lights. Clearing the flag means this path fires at most once per impregnation.
     */
    @Inject(method = "primeTime", at = @At("RETURN"))
    private void instantExplodeOnPrime(boolean byPlayer, CallbackInfoReturnable<Boolean> cir) {
        // Returns early unless the cube is flagged, wears a TNT body and is on the server.
        if (!chaotic_isImpregnated()) return;
        SulfurCube self = (SulfurCube)(Object)this;
        if (!self.getItemBySlot(EquipmentSlot.BODY).is(Items.TNT)) return;
        Level level = self.level();
        if (!(level instanceof ServerLevel)) return;

        chaotic_setImpregnated(false);
        // Shorten the fuse to a single tick
        this.fuse = 1;
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void captureFallDistance(CallbackInfo ci) {
        chaotic_fallDistanceBeforeTick = ((SulfurCube)(Object)this).fallDistance;
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void detectImpact(CallbackInfo ci) {
        if (!chaotic_isImpregnated()) return;
        SulfurCube self = (SulfurCube)(Object)this;
        if (!self.getItemBySlot(EquipmentSlot.BODY).is(Items.TNT)) return;

        Level level = self.level();
        if (!(level instanceof ServerLevel)) return;

        // Example: a fall distance of 6.2 recorded at HEAD passes even though landing has reset it
        // by now; 4.9 does not, and the flag stays set.
        if (self.onGround() && chaotic_fallDistanceBeforeTick >= MIN_FALL_DISTANCE) {
            // Clearing before primeTime makes the RETURN hook on primeTime see no flag and skip,
            // so the fuse is set only here.
            chaotic_setImpregnated(false);
            self.primeTime(false);
            fuse = 1; // force to 1 so it explodes next tick
        }
    }

    @Inject(method = "saveToBucketTag", at = @At("TAIL"))
    private void saveImpregnatedToBucket(ItemStack stack, CallbackInfo ci) {
        if (chaotic_isImpregnated()) {
            // Added to the bucket's entity data after vanilla writes it, and only when true.
            CustomData.update(DataComponents.BUCKET_ENTITY_DATA, stack, tag ->
                tag.putBoolean("chaotic_impregnated", true));
        }
    }

    @Inject(method = "loadFromBucketTag", at = @At("TAIL"))
    private void loadImpregnatedFromBucket(CompoundTag tag, CallbackInfo ci) {
        // Only ever sets true; a missing key leaves the default false from defineSynchedData.
        if (tag.getBooleanOr("chaotic_impregnated", false)) {
            chaotic_setImpregnated(true);
        }
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void saveImpregnated(ValueOutput output, CallbackInfo ci) {
        if (chaotic_isImpregnated()) {
            output.putBoolean("chaotic_impregnated", true);
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void loadImpregnated(ValueInput input, CallbackInfo ci) {
        // Always assigns, so a save without the key resets the flag to false.
        chaotic_setImpregnated(input.getBooleanOr("chaotic_impregnated", false));
    }
}
