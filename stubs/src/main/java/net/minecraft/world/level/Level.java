// Stand-in for the client's level: only its recipes.
package net.minecraft.world.level;

import net.minecraft.world.item.crafting.RecipeManager;

public class Level {
    private final RecipeManager recipeManager = new RecipeManager();

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }
}
