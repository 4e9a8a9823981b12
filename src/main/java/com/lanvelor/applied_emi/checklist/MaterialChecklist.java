package com.lanvelor.applied_emi.checklist;

import com.lanvelor.applied_emi.AppliedEmi;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The materials a checklist carries, gathered from a clipboard, a copy paste gadget, a resource
 * scroll or the crafting tree.
 */
public final class MaterialChecklist {

    /** Most materials one checklist keeps. */
    private static final int MAX_MATERIALS = 512;

    /**
     * Where a list came from.
     *
     * <p>The crafting tree has no item to hold, so its checklist is always visible.</p>
     */
    public enum Source {
        CLIPBOARD("a clipboard", false),
        GADGET("a copy paste gadget", false),
        RESOURCE_SCROLL("a resource scroll", false),
        TREE("the crafting tree", true);

        private final String label;
        private final boolean alwaysVisible;

        Source(String label, boolean alwaysVisible) {
            this.label = label;
            this.alwaysVisible = alwaysVisible;
        }

        public boolean alwaysVisible() {
            return alwaysVisible;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Always an unmodifiable list. drop and clear replace it whole instead of editing it.
     */
    private static List<EmiIngredient> required = List.of();
    private static Source source = Source.CLIPBOARD;
    /**
     * capture sets this too, so a later restore cannot overwrite a fresh capture with the saved
     * list.
     */
    private static boolean restored;

    private MaterialChecklist() {
    }

    public static void capture(List<EmiIngredient> materials) {
        capture(materials, Source.CLIPBOARD);
    }

    public static void capture(List<EmiIngredient> materials, Source from) {
        // An empty list never wipes the checklist. Capturing the same list again from the same
        // source skips the log and the save.
        if (materials.isEmpty() || (from == source && same(materials, required))) {
            return;
        }
        // Only the first 512 entries are kept. For example, 600 materials keep entries 0 to 511.
        required = List.copyOf(materials.size() > MAX_MATERIALS ? materials.subList(0, MAX_MATERIALS) : materials);
        source = from;
        restored = true;
        AppliedEmi.LOGGER.info("Checklist picked up {} materials from {}", required.size(), from);
        ChecklistStore.save(required, from);
    }

    /**
     * Removes every entry whose first stack is the same item as the material, and saves the
     * shortened list.
     */
    public static void drop(EmiStack material) {
        var dropped = material.getItemStack();
        var left = new ArrayList<EmiIngredient>(required.size());
        for (var kept : required) {
            var stacks = kept.getEmiStacks();
            // Entries with no stacks are always kept. Only the first stack is compared, so one
            // entry that lists several alternatives drops only when its first one matches.
            if (stacks.isEmpty() || !ItemStack.isSameItemSameComponents(stacks.get(0).getItemStack(), dropped)) {
                left.add(kept);
            }
        }

        // Saves only when something was actually removed.
        if (left.size() != required.size()) {
            required = List.copyOf(left);
            ChecklistStore.save(required, source);
        }
    }

    /**
     * Drops the whole checklist.
     */
    public static void clear() {
        if (required.isEmpty()) {
            return;
        }
        required = List.of();
        ChecklistStore.save(required, source);
        AppliedEmi.LOGGER.info("Checklist cleared");
    }

    public static Source source() {
        return source;
    }

    /**
     * Whether the checklist's own item is in hand.
     */
    public static boolean inHand(Player player) {
        return switch (source) {
            case CLIPBOARD -> CreateClipboard.holdingChecklist(player);
            case GADGET -> CopyPasteGadget.holding(player);
            case RESOURCE_SCROLL -> MineColoniesScroll.holding(player);
            case TREE -> true; // a view, not an item: holding has nothing to do with it
        };
    }

    public static ItemStack checklistIcon() {
        return switch (source) {
            case CLIPBOARD -> CreateClipboard.checklistIcon();
            case GADGET -> CopyPasteGadget.icon();
            case RESOURCE_SCROLL -> MineColoniesScroll.icon();
            case TREE -> new ItemStack(Items.CRAFTING_TABLE);
        };
    }

    public static List<EmiIngredient> required() {
        return required;
    }

    /**
     * The saved checklist, brought back the first time anything asks for it.
     */
    public static void restore() {
        if (restored) {
            return;
        }
        // Set before loading, so the load runs once even when the saved list is empty.
        restored = true;

        var saved = ChecklistStore.load();
        required = saved.materials();
        source = saved.source();
        if (!required.isEmpty()) {
            AppliedEmi.LOGGER.info(
                    "Restored a saved checklist of {} materials from {}", required.size(), source);
        }
    }

    private static boolean same(List<EmiIngredient> a, List<EmiIngredient> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            var one = a.get(i);
            var other = b.get(i);
            // Order and amount both count. The same materials in another order are a new list and
            // get saved again.
            if (one.getAmount() != other.getAmount() || !EmiIngredient.areEqual(one, other)) {
                return false;
            }
        }
        return true;
    }
}
