// Stand-in for Minecraft's SingleRecipeInput (net.minecraft): the one input stack of a cooking recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SingleRecipeInput(ItemStack item) {
}
