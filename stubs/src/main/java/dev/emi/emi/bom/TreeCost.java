// Stand-in for EMI's tree cost: the raw materials, and those only needed by chance.
package dev.emi.emi.bom;

import dev.emi.emi.api.stack.EmiIngredient;

import java.util.LinkedHashMap;
import java.util.Map;

public class TreeCost {
    public final Map<EmiIngredient, FlatMaterialCost> costs = new LinkedHashMap<>();
    public final Map<EmiIngredient, FlatMaterialCost> chanceCosts = new LinkedHashMap<>();
}
