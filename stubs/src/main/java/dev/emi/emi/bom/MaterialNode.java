// Stand-in for EMI's tree node: the recipe chosen for it and the nodes of its inputs.
package dev.emi.emi.bom;

import dev.emi.emi.api.recipe.EmiRecipe;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MaterialNode {
    @Nullable
    public EmiRecipe recipe;
    @Nullable
    public List<MaterialNode> children;

    public MaterialNode(@Nullable EmiRecipe recipe, MaterialNode... children) {
        this.recipe = recipe;
        this.children = List.of(children);
    }
}
