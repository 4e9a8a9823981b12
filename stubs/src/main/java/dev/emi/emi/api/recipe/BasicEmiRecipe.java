// Stand-in for EMI's plain recipe: a category, an id, inputs and outputs.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public record BasicEmiRecipe(EmiRecipeCategory getCategory, @Nullable ResourceLocation getId,
                             List<EmiIngredient> getInputs, List<EmiStack> getOutputs) implements EmiRecipe {
}
