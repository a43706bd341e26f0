/*
 * Lets a SulfurCube wearing a spawner in its body slot spawn mobs from a loaded spawn egg. The egg
 * sits in a synched entity-data slot defined in defineSynchedData, is saved under a key when
 * present and read back on load, and is exposed through the SpawnerCubeAccess getter and setter.
 * Each server AI step advances a timer and, once it reaches a size-dependent interval, spawns the
 * egg's entity type at a random point near the cube with flame particles as feedback.
 */
package com.teldarex.mixin;

import com.teldarex.SpawnerCubeAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Spawner SulfurCube: wears a spawner in the body slot and keeps a loaded spawn egg in synched data.
 * Periodically spawns entities from the egg using EntityType.spawn.
 */
@Mixin(SulfurCube.class)
public abstract class SulfurCubeSpawnerMixin implements SpawnerCubeAccess {

    /**
     * Registered against SulfurCube so the slot belongs to that class's synched data.
     */
    @Unique private static final EntityDataAccessor<ItemStack> CHAOTIC_LOADED_EGG =
        SynchedEntityData.defineId(SulfurCube.class, EntityDataSerializers.ITEM_STACK);
    /**
     * Not saved, so it restarts at zero after a reload; it only advances while a spawner and egg
     * are present.
     */
    @Unique private int chaotic_spawnTimer = 0;

    // ── SynchedEntityData ─────────────────────────────────────────────

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void addSpawnerData(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // An empty stack is the no-egg state checked throughout.
        builder.define(CHAOTIC_LOADED_EGG, ItemStack.EMPTY);
    }

    // ── Save / Load ───────────────────────────────────────────────────

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void saveSpawnerData(ValueOutput output, CallbackInfo ci) {
        ItemStack egg = ((SulfurCube)(Object)this).getEntityData().get(CHAOTIC_LOADED_EGG);
        // An empty egg writes nothing, and loading falls back to empty when the key is absent, so
        // the round trip stays consistent.
        if (!egg.isEmpty()) {
            output.store("chaotic_SpawnerEgg", ItemStack.CODEC, egg);
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void loadSpawnerData(ValueInput input, CallbackInfo ci) {
        // Always overwrites the slot, clearing any egg when the save has none.
        ItemStack egg = input.read("chaotic_SpawnerEgg", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        ((SulfurCube)(Object)this).getEntityData().set(CHAOTIC_LOADED_EGG, egg);
    }

    // ── Spawn logic ───────────────────────────────────────────────────

    @Inject(method = "customServerAiStep", at = @At("TAIL"))
    private void tickSpawner(ServerLevel serverLevel, CallbackInfo ci) {
        SulfurCube self = (SulfurCube)(Object)this;
        if (!self.getItemBySlot(EquipmentSlot.BODY).is(Items.SPAWNER)) return;

        ItemStack loadedEgg = self.getEntityData().get(CHAOTIC_LOADED_EGG);
        if (loadedEgg.isEmpty()) return;

        // Spawn interval: 200 ticks base, 15 fewer per size, at least 60 ticks
        chaotic_spawnTimer++;
        // Size 1 gives 185 ticks and size 4 gives 140; from size 10 up the result would be 50 or
        // lower, so the 60-tick floor applies.
        int interval = Math.max(60, 200 - self.getSize() * 15);
        // If the interval shrinks below the current count, the spawn fires on this step.
        if (chaotic_spawnTimer < interval) return;
        // Resetting before the type check means an egg without a type waits a full interval before
        // the next attempt.
        chaotic_spawnTimer = 0;

        // Spawn a new entity near the cube
        EntityType<?> entityType = SpawnEggItem.getType(loadedEgg);
        if (entityType == null) return;

        // Spread spawn position around the cube
        double angle = self.getRandom().nextDouble() * Math.PI * 2;
        // Distance ranges from 1.5 to 4.0 blocks at a random angle around the cube.
        double dist  = 1.5 + self.getRandom().nextDouble() * 2.5;
        double spawnX = self.getX() + Math.cos(angle) * dist;
        double spawnZ = self.getZ() + Math.sin(angle) * dist;
        // Uses the cube's own height, so the spawn point is at its feet level rather than on the
        // ground below.
        BlockPos spawnPos = BlockPos.containing(spawnX, self.getY(), spawnZ);

        // spawn(serverLevel, pos, reason) — returns the spawned Entity
        Entity spawned = entityType.spawn(serverLevel, spawnPos, EntitySpawnReason.SPAWNER);
        // The spawn can fail and return null, in which case no particles are sent.
        if (spawned != null) {
            // Visual feedback: spawn flame particles
            serverLevel.sendParticles(ParticleTypes.FLAME,
                spawned.getX(), spawned.getY() + 0.5, spawned.getZ(),
                10, 0.3, 0.3, 0.3, 0.02);
        }
    }

    // ── SpawnerCubeAccess implementation ─────────────────────────────

    @Override
    public ItemStack chaotic_getLoadedEgg() {
        return ((SulfurCube)(Object)this).getEntityData().get(CHAOTIC_LOADED_EGG);
    }

    /**
     * Writing through synched data lets the loaded egg reach clients as well as the save.
     */
    @Override
    public void chaotic_setLoadedEgg(ItemStack egg) {
        ((SulfurCube)(Object)this).getEntityData().set(CHAOTIC_LOADED_EGG, egg);
    }
}
