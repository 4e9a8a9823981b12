// Stand-in for EMI's bill of materials: the crafting tree the player is planning.
package dev.emi.emi.bom;

import org.jetbrains.annotations.Nullable;

public final class BoM {
    @Nullable
    public static MaterialTree tree;

    private BoM() {
    }
}
