// Stand-in for Minecraft's RecipeType (net.minecraft): the kinds of cooking recipe.
package net.minecraft.world.item.crafting;

public final class RecipeType<T> {
    /**
     * Only three kinds exist here, unlike Minecraft's registry.
     */
    public static final RecipeType<AbstractCookingRecipe> SMELTING = new RecipeType<>("smelting");
    public static final RecipeType<AbstractCookingRecipe> BLASTING = new RecipeType<>("blasting");
    public static final RecipeType<AbstractCookingRecipe> SMOKING = new RecipeType<>("smoking");

    private final String name;

    private RecipeType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
