package com.lanvelor.applied_emi.checklist;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.bom.BoM;
import dev.emi.emi.bom.FlatMaterialCost;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The crafting tree as a checklist: the costs read off the tree EMI has already built.
 */
public final class TreeChecklist {

    private TreeChecklist() {
    }

    /**
     * Captures the tree's costs as the checklist.
     *
     * <p>Returns how many materials were captured, or zero when there is no tree or no cost.</p>
     */
    public static int capture() {
        // Reads the tree EMI has already built; nothing is computed here.
        var tree = BoM.tree;
        if (tree == null || tree.cost == null) {
            return 0;
        }

        var materials = new ArrayList<EmiIngredient>();
        add(tree.cost.costs.values(), materials);
        // Chance costs follow the regular costs, so one item can appear in both.
        add(tree.cost.chanceCosts.values(), materials);
        if (materials.isEmpty()) {
            return 0;
        }

        // As a TREE checklist it is always visible, whatever the player holds.
        MaterialChecklist.capture(materials, MaterialChecklist.Source.TREE);
        return materials.size();
    }

    /**
     * Adds each cost with a positive effective amount and a non-empty ingredient.
     */
    private static void add(Collection<? extends FlatMaterialCost> costs, List<EmiIngredient> into) {
        for (var cost : costs) {
            long amount = cost.getEffectiveAmount();
            if (amount > 0 && cost.ingredient != null && !cost.ingredient.isEmpty()) {
                // The amount is set on a copy rather than on the tree's own ingredient.
                into.add(cost.ingredient.copy().setAmount(amount));
            }
        }
    }
}
