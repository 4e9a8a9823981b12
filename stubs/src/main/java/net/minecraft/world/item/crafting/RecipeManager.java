// Stand-in for Minecraft's recipe manager: the recipes the server sent, by id.
package net.minecraft.world.item.crafting;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<?>> recipes = new HashMap<>();

    public void add(RecipeHolder<?> recipe) {
        recipes.put(recipe.id(), recipe);
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(recipes.get(id));
    }
}
