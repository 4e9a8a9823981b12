// Stand-in for EMI's sidebar contents. The stand-in keeps no index, favorites or history, so its
// own pages are empty.
package dev.emi.emi.runtime;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.config.SidebarType;

import java.util.List;

public final class EmiSidebars {
    private EmiSidebars() {
    }

    public static List<? extends EmiIngredient> getStacks(SidebarType type) {
        return List.of();
    }
}
