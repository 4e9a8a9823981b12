// Stand-in for EMI's recipe category.
package dev.emi.emi.api.recipe;

import net.minecraft.resources.ResourceLocation;

public record EmiRecipeCategory(ResourceLocation id) {
}
