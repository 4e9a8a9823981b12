// Stand-in for EMI's ingredient: one or more stacks with an amount, drawn and described in the sidebars.
package dev.emi.emi.api.stack;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;

public interface EmiIngredient {
    /** Draw flag: show the amount. */
    int RENDER_AMOUNT = 2;

    List<EmiStack> getEmiStacks();

    EmiIngredient copy();

    long getAmount();

    EmiIngredient setAmount(long amount);

    float getChance();

    EmiIngredient setChance(float chance);

    void render(GuiGraphics draw, int x, int y, float delta, int flags);

    List<ClientTooltipComponent> getTooltip();

    default boolean isEmpty() {
        return getEmiStacks().stream().allMatch(EmiStack::isEmpty);
    }

    /** The same stacks in the same order; amounts are not compared. */
    static boolean areEqual(EmiIngredient a, EmiIngredient b) {
        var first = a.getEmiStacks();
        var second = b.getEmiStacks();
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            if (!first.get(i).isEqual(second.get(i))) {
                return false;
            }
        }
        return true;
    }
}
