/*
 * Finds the pattern-encoding terminal behind the screen EMI is handling, and reads its state and
 * pattern slots.
 */
package com.lanvelor.applied_emi.encode;

import appeng.menu.SlotSemantics;
import appeng.menu.me.items.PatternEncodingTermMenu;

import dev.emi.emi.api.EmiApi;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

public final class PatternTerminal {

    private PatternTerminal() {}

    @Nullable
    public static PatternEncodingTermMenu current() {
        // Null when EMI has no handled screen; a screen of any other menu type also yields null.
        AbstractContainerScreen<?> screen = EmiApi.getHandledScreen();
        if (screen == null) {
            return null;
        }
        AbstractContainerMenu menu = screen.getMenu();
        return menu instanceof PatternEncodingTermMenu termMenu ? termMenu : null;
    }

    /**
     * Whether the terminal has a client repo and its link reports as connected.
     */
    public static boolean isUsable(@Nullable PatternEncodingTermMenu menu) {
        // The checks short-circuit in order, so a null menu or missing repo never reaches the
        // link-status call.
        return menu != null
                && menu.getClientRepo() != null
                && menu.getLinkStatus().connected();
    }

    public static Slot encodedPatternSlot(PatternEncodingTermMenu menu) {
        // Takes the first slot with the encoded-pattern semantic; the blank-pattern accessor below
        // does the same for blanks.
        return menu.getSlots(SlotSemantics.ENCODED_PATTERN).get(0);
    }

    public static Slot blankPatternSlot(PatternEncodingTermMenu menu) {
        return menu.getSlots(SlotSemantics.BLANK_PATTERN).get(0);
    }
}
