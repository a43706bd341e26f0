// Stand-in for Minecraft's RecipeManager (net.minecraft): a few vanilla cooking recipes, looked up by type and input.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<RecipeHolder<AbstractCookingRecipe>> recipes = new ArrayList<>();

    /** Smelting takes 200 ticks, blasting and smoking 100. */
    public RecipeManager() {
        // Only these five fixed recipes exist; Minecraft loads its recipes from data packs, so an
        // input with no recipe here finds nothing.
        cook("iron_ingot", RecipeType.SMELTING, Items.RAW_IRON, Items.IRON_INGOT, 200);
        cook("iron_ingot_from_blasting", RecipeType.BLASTING, Items.RAW_IRON, Items.IRON_INGOT, 100);
        cook("cooked_beef", RecipeType.SMELTING, Items.BEEF, Items.COOKED_BEEF, 200);
        cook("cooked_beef_from_smoking", RecipeType.SMOKING, Items.BEEF, Items.COOKED_BEEF, 100);
        cook("stone", RecipeType.SMELTING, Items.COBBLESTONE, Items.STONE, 200);
    }

    private void cook(String id, RecipeType<AbstractCookingRecipe> type, Item input, Item result, int time) {
        recipes.add(new RecipeHolder<>(Identifier.withDefaultNamespace(id),
                new AbstractCookingRecipe(type, input, new ItemStack(result), time)));
    }

    @SuppressWarnings("unchecked")
    public <T extends AbstractCookingRecipe> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, SingleRecipeInput input, Level level) {
        for (RecipeHolder<AbstractCookingRecipe> holder : recipes) {
            if (holder.value().getType() == type && holder.value().matches(input, level)) {
                return Optional.of((RecipeHolder<T>) holder);
            }
        }
        return Optional.empty();
    }
}
