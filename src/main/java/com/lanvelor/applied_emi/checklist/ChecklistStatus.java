package com.lanvelor.applied_emi.checklist;

import appeng.api.stacks.AEKey;
import appeng.integration.modules.emi.EmiStackHelper;

import com.lanvelor.applied_emi.AppliedEmi;
import com.lanvelor.applied_emi.encode.NetworkPatterns;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps the stock status of the sidebar current: twice a second it drops rows you now hold, and
 * flags the rest as craftable (a pattern exists) or stocked (the full amount is on the network).
 */
public final class ChecklistStatus {
    /**
     * Two refreshes a second.
     */
    private static final long REFRESH_MILLIS = 500L;

    /**
     * Always replaced as a whole with an immutable list, never changed in place.
     */
    private static List<EmiIngredient> missing = List.of();
    private static long refreshedAt;

    private ChecklistStatus() {
    }

    public static List<EmiIngredient> missing() {
        return missing;
    }

    /** Looks again immediately. */
    public static void refresh() {
        // A zero timestamp makes the elapsed check in tick pass, so it runs now.
        refreshedAt = 0L;
        tick();
    }

    /** Called once per client tick. */
    public static void tick() {
        long now = System.currentTimeMillis();
        // The first call always runs, since refreshedAt starts at zero.
        if (now - refreshedAt < REFRESH_MILLIS) {
            return;
        }
        refreshedAt = now;

        var required = MaterialChecklist.required();
        if (required.isEmpty()) {
            missing = List.of();
            return;
        }

        // Patterns can only be read through an open terminal
        NetworkStock.refresh();
        var menu = NetworkStock.openTerminal();
        // With no terminal open, no row is marked craftable.
        var craftable = menu == null ? Set.<AEKey>of() : NetworkPatterns.craftableKeys(menu);

        var left = new ArrayList<EmiIngredient>();
        for (var material : required) {
            // For example, 64 needed with 40 carried leaves a row of 24; carrying 64 or more drops
            // the row.
            long remaining = material.getAmount() - carried(material);
            if (remaining <= 0 || material.getEmiStacks().isEmpty()) {
                continue;
            }
            // Only the first alternative is shown, though carried() counts all of them; copied so
            // the required material keeps its amount.
            var row = material.getEmiStacks().get(0).copy().setAmount(remaining);
            left.add(new ChecklistStack(row, isCraftable(row, craftable),
                    NetworkStock.amount(row) >= remaining));
        }

        // Logs only when the count of missing rows changes, not every half second.
        if (left.size() != missing.size()) {
            AppliedEmi.LOGGER.debug("Checklist: {} of {} materials still missing", left.size(), required.size());
        }
        missing = List.copyOf(left);
    }

    private static boolean isCraftable(EmiStack stack, Set<AEKey> craftable) {
        // Skips converting the stack when nothing on the network is craftable.
        if (craftable.isEmpty()) {
            return false;
        }
        var key = EmiStackHelper.toGenericStack(stack);
        return key != null && craftable.contains(key.what());
    }

    /**
     * How many of any form the given material takes the player is carrying. The amount they still
     * need is whatever of this is left.
     */
    private static long carried(EmiIngredient material) {
        var player = Minecraft.getInstance().player;
        if (player == null) {
            return 0;
        }
        long count = 0;
        // For example, an ingredient taking oak or birch planks, with 10 oak and 5 birch carried,
        // counts 15.
        for (var stack : material.getEmiStacks()) {
            var item = stack.getItemStack();
            // A stack with no item form cannot be carried and adds nothing.
            if (item.isEmpty()) {
                continue;
            }
            // The main inventory list includes the hotbar; armour slots are not counted.
            for (var carried : player.getInventory().items) {
                if (ItemStack.isSameItemSameComponents(carried, item)) {
                    count += carried.getCount();
                }
            }
            // The off hand is not part of the main inventory list
            var offhand = player.getOffhandItem();
            if (ItemStack.isSameItemSameComponents(offhand, item)) {
                count += offhand.getCount();
            }
        }
        return count;
    }
}
