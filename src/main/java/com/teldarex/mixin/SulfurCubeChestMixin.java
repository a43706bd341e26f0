/*
 * Gives every sulfur cube a hidden 27-slot inventory, exposed through ChestCubeAccess and stored
 * under a "chaotic_ChestData" child of the entity's save data. The inventory is kept whether or
 * not the cube wears a chest or barrel. The body item only decides whether an empty inventory
 * still gets written.
 */
package com.teldarex.mixin;

import com.teldarex.ChestCubeAccess;

import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SulfurCube.class)
public abstract class SulfurCubeChestMixin implements ChestCubeAccess {

    @Unique
    private final NonNullList<ItemStack> chaotic_chestItems = NonNullList.withSize(27, ItemStack.EMPTY);

    @Unique
    private boolean chaotic_isChestCube() {
        SulfurCube self = (SulfurCube)(Object)this;
        ItemStack bodyItem = self.getItemBySlot(EquipmentSlot.BODY);
        return bodyItem.is(Items.CHEST) || bodyItem.is(Items.BARREL);
    }

    @Override
    @Unique
    public NonNullList<ItemStack> chaotic_getChestItems() {
        // Returns the live list, so changes made through ChestCubeAccess are exactly what gets
        // saved.
        return this.chaotic_chestItems;
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void saveChestData(ValueOutput output, CallbackInfo ci) {
        // Cubes that are no longer chest cubes only save their inventory while it still holds items
        if (!chaotic_isChestCube()) {
            boolean hasItems = false;
            // A chest or barrel cube always writes its inventory, even when it is empty. Any other
            // cube writes no child tag if every slot is empty.
            for (int i = 0; i < 27; i++) {
                if (!this.chaotic_chestItems.get(i).isEmpty()) {
                    hasItems = true;
                    break;
                }
            }
            if (!hasItems) return;
        }
        ValueOutput chestOutput = output.child("chaotic_ChestData");
        ContainerHelper.saveAllItems(chestOutput, this.chaotic_chestItems);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void loadChestData(ValueInput input, CallbackInfo ci) {
        Optional<ValueInput> chestInput = input.child("chaotic_ChestData");
        if (chestInput.isPresent()) {
            // Items load into the existing list. When the child tag is absent, the list keeps its
            // empty default slots.
            ContainerHelper.loadAllItems(chestInput.get(), this.chaotic_chestItems);
        }
    }
}
