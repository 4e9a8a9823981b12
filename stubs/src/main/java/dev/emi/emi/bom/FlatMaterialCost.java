// Stand-in for EMI's material cost.
package dev.emi.emi.bom;

import dev.emi.emi.api.stack.EmiIngredient;

public class FlatMaterialCost {
    public final EmiIngredient ingredient;
    public final long amount;

    public FlatMaterialCost(EmiIngredient ingredient, long amount) {
        this.ingredient = ingredient;
        this.amount = amount;
    }

    public long getEffectiveAmount() {
        return amount;
    }
}
