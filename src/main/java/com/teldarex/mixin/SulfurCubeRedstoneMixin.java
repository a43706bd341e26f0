package com.teldarex.mixin;

import com.teldarex.RedstoneCubeTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Makes sulfur cubes with a redstone block body register their position
 * as a redstone source and notify neighbors when it changes.
 */
@Mixin(SulfurCube.class)
public abstract class SulfurCubeRedstoneMixin {

    /**
     * The position currently registered in RedstoneCubeTracker, or null if none. Every add is
     * paired with a later remove through this field.
     */
    @Unique
    private BlockPos chaotic_lastRedstonePos = null;

    /**
     * Runs on the server only, so the field stays null on clients.
     */
    @Inject(method = "customServerAiStep", at = @At("TAIL"))
    private void tickRedstoneSignal(ServerLevel level, CallbackInfo ci) {
        SulfurCube self = (SulfurCube)(Object)this;

        // Check if this sulfur cube has a redstone block as its body
        boolean isRedstone = self.getItemBySlot(EquipmentSlot.BODY).is(Items.REDSTONE_BLOCK);

        if (!isRedstone) {
            // Body is no longer redstone: drop the old position
            if (chaotic_lastRedstonePos != null) {
                // Removed from the tracker before neighbors are notified, so their update no
                // longer sees a signal here.
                RedstoneCubeTracker.removePosition(level, chaotic_lastRedstonePos);
                // Notify neighbors that the block is now gone
                level.updateNeighborsAt(chaotic_lastRedstonePos, Blocks.REDSTONE_BLOCK, null);
                chaotic_lastRedstonePos = null;
            }
            return;
        }

        BlockPos currentPos = self.blockPosition();

        // If position changed, remove old and add new
        if (!currentPos.equals(chaotic_lastRedstonePos)) {
            if (chaotic_lastRedstonePos != null) {
                RedstoneCubeTracker.removePosition(level, chaotic_lastRedstonePos);
                // Notify neighbors at old position
                level.updateNeighborsAt(chaotic_lastRedstonePos, Blocks.REDSTONE_BLOCK, null);
            }

            // Added before notifying, so neighbors updating at the new position find the signal.
            RedstoneCubeTracker.addPosition(level, currentPos);
            // Notify neighbors at the new position
            level.updateNeighborsAt(currentPos, Blocks.REDSTONE_BLOCK, null);
            chaotic_lastRedstonePos = currentPos;
        }
    }

    @Inject(method = "remove", at = @At("TAIL"))
    private void cleanupOnRemoval(Entity.RemovalReason reason, CallbackInfo ci) {
        SulfurCube self = (SulfurCube)(Object)this;

        // Clears the registration once the entity is removed (a removed entity is never ticked again).
        if (self.isRemoved() && chaotic_lastRedstonePos != null) {
            if (self.level() instanceof ServerLevel level) {
                RedstoneCubeTracker.removePosition(level, chaotic_lastRedstonePos);
                // Notify neighbors that the redstone signal is gone
                level.updateNeighborsAt(chaotic_lastRedstonePos, Blocks.REDSTONE_BLOCK, null);
            }
            chaotic_lastRedstonePos = null;
        }
    }
}
