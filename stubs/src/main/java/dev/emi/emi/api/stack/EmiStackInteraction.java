// Stand-in for EMI's hovered-stack result.
package dev.emi.emi.api.stack;

/**
 * No recipe or clickable flag, unlike EMI's.
 */
public class EmiStackInteraction {
    public static final EmiStackInteraction EMPTY = new EmiStackInteraction(EmiStack.EMPTY);

    private final EmiIngredient stack;

    public EmiStackInteraction(EmiIngredient stack) {
        this.stack = stack;
    }

    public EmiIngredient getStack() {
        return stack;
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }
}
