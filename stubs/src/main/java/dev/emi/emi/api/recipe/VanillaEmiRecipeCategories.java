// Stand-in for EMI's vanilla recipe categories: crafting only.
package dev.emi.emi.api.recipe;

import net.minecraft.resources.ResourceLocation;

public final class VanillaEmiRecipeCategories {
    public static final EmiRecipeCategory CRAFTING = new EmiRecipeCategory(ResourceLocation.parse("crafting"));

    private VanillaEmiRecipeCategories() {
    }
}
