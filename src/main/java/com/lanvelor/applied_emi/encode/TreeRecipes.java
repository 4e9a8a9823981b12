/*
 * Walks EMI's bill-of-materials tree depth first and lists each node's recipe after those of its
 * children. Resolution recipes and repeat recipe instances are left out. Identity sets stop shared
 * or cyclic nodes from being walked twice, and collection stops at 4096 recipes.
 */
package com.lanvelor.applied_emi.encode;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiResolutionRecipe;
import dev.emi.emi.bom.BoM;
import dev.emi.emi.bom.MaterialNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Collects the recipes in EMI's bill-of-materials tree, children before their
 * parents, skipping resolution recipes and duplicates.
 */
public final class TreeRecipes {

    /**
     * A cap on recipes collected rather than nodes visited; once reached, every further call
     * returns at once.
     */
    private static final int MAX_NODES = 4096;

    private TreeRecipes() {}

    public static List<EmiRecipe> selected() {
        if (BoM.tree == null || BoM.tree.goal == null) {
            return List.of();
        }
        return under(BoM.tree.goal);
    }

    public static List<EmiRecipe> under(MaterialNode root) {
        List<EmiRecipe> recipes = new ArrayList<>();
        // Identity sets compare instances, so two equal but distinct recipe objects are both kept.
        Set<EmiRecipe> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        Set<MaterialNode> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        collect(root, recipes, seen, visited);
        return recipes;
    }

    private static void collect(MaterialNode node, List<EmiRecipe> recipes,
                                Set<EmiRecipe> seen, Set<MaterialNode> visited) {
        // A node already visited is skipped, which ends any cycle.
        if (recipes.size() >= MAX_NODES || !visited.add(node)) {
            return;
        }
        // Children are collected first. For example, a goal with children A and B, where A has
        // child C, yields C, A, B, goal.
        if (node.children != null) {
            for (MaterialNode child : node.children) {
                collect(child, recipes, seen, visited);
            }
        }
        // Resolution recipes are skipped, but their children are still collected above.
        if (node.recipe != null && !(node.recipe instanceof EmiResolutionRecipe)
                && seen.add(node.recipe)) {
            recipes.add(node.recipe);
        }
    }
}
