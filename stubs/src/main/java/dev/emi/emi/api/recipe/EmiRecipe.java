// Stand-in for EMI's recipe.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.jetbrains.annotations.Nullable;

/**
 * Lacks the display size and widget methods EMI declares.
 */
public interface EmiRecipe {
    EmiRecipeCategory getCategory();

    @Nullable
    ResourceLocation getId();

    List<EmiIngredient> getInputs();

    List<EmiStack> getOutputs();

    @Nullable
    default RecipeHolder<?> getBackingRecipe() {
        return null;
    }
}
