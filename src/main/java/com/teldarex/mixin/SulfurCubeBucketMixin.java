/*
 * Keeps a sulfur cube's size when it is bucketed. Saving adds the size to the bucket's entity data
 * under "chaotic_size", and loading reads that key back after the vanilla bucket load has
 * finished. The two hooks share nothing but that key.
 */
package com.teldarex.mixin;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SulfurCube.class)
public abstract class SulfurCubeBucketMixin {

    @Inject(method = "saveToBucketTag", at = @At("TAIL"))
    private void saveSize(ItemStack stack, CallbackInfo ci) {
        SulfurCube self = (SulfurCube) (Object) this;
        int size = self.getSize();
        // Sizes of 2 or less write nothing, so those buckets carry no key and loading leaves
        // whatever size vanilla set.
        if (size > 2) {
            CustomData.update(DataComponents.BUCKET_ENTITY_DATA, stack, tag -> {
                tag.putInt("chaotic_size", size);
            });
        }
    }

    @Inject(method = "loadFromBucketTag", at = @At("TAIL"))
    private void loadSize(CompoundTag tag, CallbackInfo ci) {
        SulfurCube self = (SulfurCube) (Object) this;
        if (tag.contains("chaotic_size")) {
            // The fallback of 2 is never used, because contains was checked first.
            int size = tag.getIntOr("chaotic_size", 2);
            // This runs at TAIL, after the vanilla load, so it overrides any size that load
            // applied.
            self.setSize(size, true);
        }
    }
}
