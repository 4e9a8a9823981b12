// Stand-in for AE2's EMI bridge: EMI stacks as AE2 stacks.
package appeng.integration.modules.emi;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiStack;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class EmiStackHelper {
    private EmiStackHelper() {
    }

    /** Null for a stack with no item. */
    @Nullable
    public static GenericStack toGenericStack(EmiStack stack) {
        // Only item stacks convert in this stub, so an EMI fluid stack gives null; AE2's helper
        // also turns fluids into fluid keys.
        var key = AEItemKey.of(stack.getItemStack());
        return key == null ? null : new GenericStack(key, stack.getAmount());
    }

    /** Each input's alternatives. */
    public static List<List<GenericStack>> ofInputs(EmiRecipe recipe) {
        return recipe.getInputs().stream().map(input -> input.getEmiStacks().stream()
                .map(stack -> toGenericStack(stack.copy().setAmount(input.getAmount())))
                .filter(Objects::nonNull).toList()).toList();
    }

    public static List<GenericStack> ofOutputs(EmiRecipe recipe) {
        return recipe.getOutputs().stream().map(EmiStackHelper::toGenericStack).filter(Objects::nonNull).toList();
    }
}
