/*
 * Answers, from the open terminal's client-side list of grid entries, which AE keys the network
 * can craft. Recipes and ingredients count as craftable when any of their stacks converts to one
 * of those keys. Both the craftable-key set and the missing-recipe count are kept in static fields
 * for 500 ms, so repeated calls from rendering code do not rescan the list each time.
 */
package com.lanvelor.applied_emi.encode;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.integration.modules.emi.EmiStackHelper;
import appeng.menu.me.common.GridInventoryEntry;
import appeng.menu.me.common.IClientRepo;
import appeng.menu.me.common.MEStorageMenu;
import appeng.menu.me.items.PatternEncodingTermMenu;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

/**
 * Reads which keys the AE network can craft, taken from the terminal's
 * client-side inventory list.
 */
public final class NetworkPatterns {

    /**
     * How long, in milliseconds, a computed set or count is reused.
     */
    private static final long CACHE_MILLIS = 500;

    /**
     * The key set is reused only for the same menu instance, compared by identity, within the
     * window.
     */
    @Nullable private static MEStorageMenu cachedMenu;
    private static Set<AEKey> cached = Set.of();
    private static long cachedAt;

    private NetworkPatterns() {}

    /** Snapshot of the keys the network can craft. Empty without a client repo. */
    public static Set<AEKey> craftableKeys(MEStorageMenu menu) {
        long now = System.currentTimeMillis();
        if (menu == cachedMenu && now - cachedAt < CACHE_MILLIS) {
            return cached;
        }
        IClientRepo repo = menu.getClientRepo();
        // A menu without a client repo caches an empty set, which makes every isCraftable call
        // false.
        cached = repo == null
                ? Set.of()
                : repo.getAllEntries().stream()
                        .filter(GridInventoryEntry::isCraftable)
                        .map(GridInventoryEntry::getWhat)
                        .collect(Collectors.toUnmodifiableSet());
        cachedMenu = menu;
        cachedAt = now;
        return cached;
    }

    /** The inventory entry for {@code what}, or {@code null} if there is none. */
    @Nullable
    public static GridInventoryEntry entryFor(MEStorageMenu menu, AEKey what) {
        IClientRepo repo = menu.getClientRepo();
        if (repo == null) {
            return null;
        }
        // A linear scan that returns the first entry whose key equals what.
        for (var entry : repo.getAllEntries()) {
            if (what.equals(entry.getWhat())) {
                return entry;
            }
        }
        return null;
    }

    public static boolean isCraftable(Set<AEKey> craftableKeys, EmiIngredient ingredient) {
        // Returns early so no stack conversion is done when nothing is craftable.
        if (craftableKeys.isEmpty()) {
            return false;
        }
        for (EmiStack stack : ingredient.getEmiStacks()) {
            var generic = EmiStackHelper.toGenericStack(stack);
            if (generic != null && craftableKeys.contains(generic.what())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A recipe counts as craftable when any one of its outputs is, so a multi-output recipe with
     * one craftable output is not counted as missing.
     */
    public static boolean isCraftable(Set<AEKey> craftableKeys, EmiRecipe recipe) {
        if (craftableKeys.isEmpty()) {
            return false;
        }
        for (EmiStack output : recipe.getOutputs()) {
            GenericStack generic = EmiStackHelper.toGenericStack(output);
            if (generic != null && craftableKeys.contains(generic.what())) {
                return true;
            }
        }
        return false;
    }

    // memoized per menu + recipe count
    @Nullable private static PatternEncodingTermMenu countMenu;
    /**
     * Starts at -1 so the first call always computes.
     */
    private static int countedOver = -1;
    private static int missingCount;
    private static long countedAt;

    /** Number of recipes in {@code recipes} with no craftable output on the network. */
    public static int missingCount(PatternEncodingTermMenu menu, List<EmiRecipe> recipes) {
        long now = System.currentTimeMillis();
        // The count is recomputed when the menu changes, the list size changes or 500 ms pass; the
        // list's contents are not compared.
        if (menu != countMenu || recipes.size() != countedOver
                || now - countedAt >= CACHE_MILLIS) {
            missingCount = notYetCraftable(menu, recipes).size();
            countMenu = menu;
            countedOver = recipes.size();
            countedAt = now;
        }
        return missingCount;
    }

    /** The recipes in {@code recipes} with no craftable output on the network. */
    public static List<EmiRecipe> notYetCraftable(PatternEncodingTermMenu menu,
                                                  List<EmiRecipe> recipes) {
        // Uses the cached craftable set, so a result can be up to 500 ms old.
        var craftable = craftableKeys(menu);
        return recipes.stream()
                .filter(recipe -> !isCraftable(craftable, recipe))
                .toList();
    }
}
