package com.lanvelor.applied_emi.checklist;

import appeng.client.gui.me.crafting.CraftAmountScreen;
import appeng.client.gui.widgets.NumberEntryWidget;
import appeng.core.network.serverbound.MEInteractionPacket;
import appeng.helpers.InventoryAction;
import appeng.integration.modules.emi.EmiStackHelper;

import com.lanvelor.applied_emi.AppliedEmi;
import com.lanvelor.applied_emi.encode.NetworkPatterns;

import java.lang.reflect.Field;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Turns a checklist row into a crafting request by sending the same packet the terminal sends
 * to auto-craft, then fills the amount into AE2's craft amount screen when it opens.
 */
public final class CraftRequest {
    /**
     * How long a request is remembered for being filled in, if AE2's craft amount screen does not
     * open inside it.
     */
    private static final long PENDING_MILLIS = 5_000L;

    /**
     * Only one request is remembered; a newer request overwrites the older one.
     */
    private static long pendingAmount;
    private static long pendingAt;

    // Private fields of AE2's craft amount screen, looked up once
    @Nullable
    private static Field amountWidget;
    @Nullable
    private static Field amountInitialized;
    private static boolean reflectionFailed;

    private CraftRequest() {
    }

    /**
     * Asks the network to craft a row; the amount is filled in with what is still missing.
     *
     * @return a reason it could not be done, or {@code null} if it was sent.
     */
    @Nullable
    public static Component request(ChecklistStack material) {
        var menu = NetworkStock.openTerminal();
        if (menu == null) {
            return Component.translatable(key("checklist.error.no_terminal"));
        }

        // A stack AE2 cannot convert is reported as not craftable.
        var what = EmiStackHelper.toGenericStack(material.stack());
        var entry = what == null ? null : NetworkPatterns.entryFor(menu, what.what());
        if (entry == null || !entry.isCraftable()) {
            // No pattern produces it
            return Component.translatable(key("craft.error.not_craftable"),
                    material.stack().getName());
        }

        // The missing amount, not the row's whole requirement
        pendingAmount = material.getAmount();
        pendingAt = System.currentTimeMillis();
        // The packet carries no amount; it reaches the screen only through prefill.
        PacketDistributor.sendToServer(
                new MEInteractionPacket(menu.containerId, entry.getSerial(), InventoryAction.AUTO_CRAFT));
        return null;
    }

    /**
     * Fills in the pending amount if the screen that just opened is AE2's craft amount screen.
     */
    public static void prefill(Screen screen) {
        if (!(screen instanceof CraftAmountScreen craftAmount)) {
            return;
        }
        long amount = pendingAmount;
        // For example, a request at 0 ms and the screen at 4,999 ms gets filled in; at 5,000 ms it
        // is left as AE2 set it.
        boolean fresh = amount > 0 && System.currentTimeMillis() - pendingAt < PENDING_MILLIS;
        // Cleared whenever a craft amount screen opens, fresh or not, so a stale amount never
        // fills a later screen.
        pendingAmount = 0;
        if (!fresh || reflectionFailed) {
            return;
        }

        try {
            // Both fields are looked up together, so a null amountWidget means neither has been
            // looked up yet.
            if (amountWidget == null) {
                amountWidget = open("amountToCraft");
                amountInitialized = open("amountInitialized");
            }
            amountInitialized.setBoolean(craftAmount, true);
            ((NumberEntryWidget) amountWidget.get(craftAmount)).setLongValue(amount);
        } catch (ReflectiveOperationException | ClassCastException e) {
            reflectionFailed = true;
            AppliedEmi.LOGGER.error("Cannot read AE2's craft amount screen; "
                    + "crafting from the checklist will not fill in the amount", e);
        }
    }

    /** Drops any pending amount. */
    public static void forget() {
        // Only the amount is cleared; the timestamp is left as is.
        pendingAmount = 0;
    }

    private static Field open(String name) throws NoSuchFieldException {
        var field = CraftAmountScreen.class.getDeclaredField(name);
        // The fields are private to AE2's screen.
        field.setAccessible(true);
        return field;
    }

    private static String key(String suffix) {
        return "applied_emi." + suffix;
    }
}
