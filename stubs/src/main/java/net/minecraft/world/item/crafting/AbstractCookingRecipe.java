// Stand-in for Minecraft's AbstractCookingRecipe (net.minecraft): one input item cooked into a result over a time.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's abstract class with an ingredient, group and experience, this stub is
 * concrete and matches one exact item.
 */
public class AbstractCookingRecipe {
    private final RecipeType<AbstractCookingRecipe> type;
    private final Item input;
    private final ItemStack result;
    private final int cookingTime;

    public AbstractCookingRecipe(RecipeType<AbstractCookingRecipe> type, Item input, ItemStack result, int cookingTime) {
        this.type = type;
        this.input = input;
        this.result = result;
        this.cookingTime = cookingTime;
    }

    public RecipeType<AbstractCookingRecipe> getType() {
        return type;
    }

    public boolean matches(SingleRecipeInput input, Level level) {
        return input.item().is(this.input);
    }

    public ItemStack assemble(SingleRecipeInput input) {
        return result.copy();
    }

    public int cookingTime() {
        return cookingTime;
    }
}
