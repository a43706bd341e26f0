/*
 * Declares a getter and setter pair for one loaded egg item stack.
 */
package com.teldarex;

import net.minecraft.world.item.ItemStack;

public interface SpawnerCubeAccess {
    ItemStack chaotic_getLoadedEgg();
    void chaotic_setLoadedEgg(ItemStack egg);
}
