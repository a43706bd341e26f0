/*
 * Declares one accessor that returns a non-null list of item stacks.
 */
package com.teldarex;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public interface ChestCubeAccess {
    NonNullList<ItemStack> chaotic_getChestItems();
}
