// Stand-in for EMI's crafting tree: its goal node and what it costs.
package dev.emi.emi.bom;

import org.jetbrains.annotations.Nullable;

public class MaterialTree {
    public final MaterialNode goal;
    @Nullable
    public TreeCost cost = new TreeCost();

    public MaterialTree(MaterialNode goal) {
        this.goal = goal;
    }
}
