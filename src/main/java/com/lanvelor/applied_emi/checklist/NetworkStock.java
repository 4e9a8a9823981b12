package com.lanvelor.applied_emi.checklist;

import appeng.api.stacks.AEKey;
import appeng.integration.modules.emi.EmiStackHelper;
import appeng.menu.me.common.MEStorageMenu;

import dev.emi.emi.api.EmiApi;
import dev.emi.emi.api.stack.EmiStack;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * A snapshot of what the open terminal's network holds.
 */
public final class NetworkStock {

    /**
     * Empty when no terminal is open, and amount then returns 0 for everything.
     */
    private static Map<AEKey, Long> stock = Map.of();

    private NetworkStock() {
    }

    /** Rebuilds the snapshot from the terminal that is open, or forgets it when there is none. */
    public static void refresh() {
        var terminal = openTerminal();
        var repo = terminal == null ? null : terminal.getClientRepo();
        if (repo == null) {
            stock = Map.of();
            return;
        }

        var amounts = new HashMap<AEKey, Long>();
        for (var entry : repo.getAllEntries()) {
            // Zero-stock entries are skipped. Entries that share a key are summed rather than
            // overwritten.
            if (entry.getStoredAmount() > 0) {
                amounts.merge(entry.getWhat(), entry.getStoredAmount(), Long::sum);
            }
        }
        stock = amounts;
    }

    /** What was on the network at the last refresh, or zero for anything not on it. */
    public static long amount(EmiStack stack) {
        if (stock.isEmpty()) {
            return 0;
        }
        var generic = EmiStackHelper.toGenericStack(stack);
        return generic == null ? 0 : stock.getOrDefault(generic.what(), 0L);
    }

    @Nullable
    public static MEStorageMenu openTerminal() {
        var screen = EmiApi.getHandledScreen();
        // Only a handled screen whose menu is an ME storage menu counts as a terminal.
        return screen != null && screen.getMenu() instanceof MEStorageMenu terminal ? terminal : null;
    }
}
