// Stand-in for EMI's resolution recipe: a tree node that names the stack an ingredient resolves to.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class EmiResolutionRecipe implements EmiRecipe {
    private static final EmiRecipeCategory RESOLUTION = new EmiRecipeCategory(ResourceLocation.parse("emi:resolution"));

    public final EmiIngredient ingredient;
    public final EmiStack stack;

    public EmiResolutionRecipe(EmiIngredient ingredient, EmiStack stack) {
        this.ingredient = ingredient;
        this.stack = stack;
    }

    @Override
    public EmiRecipeCategory getCategory() {
        return RESOLUTION;
    }

    @Override
    @Nullable
    public ResourceLocation getId() {
        return null;
    }

    @Override
    public List<EmiIngredient> getInputs() {
        return List.of(ingredient);
    }

    @Override
    public List<EmiStack> getOutputs() {
        return List.of(stack);
    }
}
