// Stand-in for AE2's recipe transfer into the pattern encoding terminal: one stack a slot, the
// first alternative the filter accepts.
package appeng.integration.modules.itemlists;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.menu.me.items.PatternEncodingTermMenu;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.jetbrains.annotations.Nullable;

public final class EncodingHelper {
    private EncodingHelper() {
    }

    /**
     * Only shaped recipes pass in this stub, so shapeless crafting recipes are refused; AE2
     * accepts those too.
     */
    public static boolean isSupportedCraftingRecipe(@Nullable Recipe recipe) {
        return recipe instanceof ShapedRecipe;
    }

    public static void encodeCraftingRecipe(PatternEncodingTermMenu menu, @Nullable RecipeHolder<?> recipe,
                                            List<List<GenericStack>> ingredients, Predicate<ItemStack> visible) {
        menu.setMode(PatternEncodingTermMenu.Mode.CRAFTING);
        menu.encodedInputs.clear();
        for (var alternatives : ingredients) {
            menu.encodedInputs.add(alternatives.stream()
                    .filter(stack -> stack.what() instanceof AEItemKey key && visible.test(key.toStack()))
                    .findFirst().map(stack -> new GenericStack(stack.what(), 1)).orElse(null));
        }
        menu.encodedOutputs.clear();
    }

    public static void encodeProcessingRecipe(PatternEncodingTermMenu menu, List<List<GenericStack>> inputs,
                                              List<GenericStack> outputs) {
        menu.setMode(PatternEncodingTermMenu.Mode.PROCESSING);
        menu.encodedInputs.clear();
        inputs.forEach(alternatives -> menu.encodedInputs.add(alternatives.isEmpty() ? null : alternatives.get(0)));
        menu.encodedOutputs.clear();
        menu.encodedOutputs.addAll(outputs);
    }
}
