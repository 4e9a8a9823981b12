package com.lanvelor.applied_emi.checklist;

import appeng.core.network.serverbound.MEInteractionPacket;
import appeng.helpers.InventoryAction;
import appeng.integration.modules.emi.EmiStackHelper;
import appeng.menu.me.common.GridInventoryEntry;
import appeng.menu.me.common.MEStorageMenu;

import com.lanvelor.applied_emi.encode.NetworkPatterns;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Pulling a checklist material off the network of the open terminal into the player's inventory.
 */
public final class NetworkPull {

    /**
     * Most whole stacks one pull takes.
     */
    private static final int MAX_STACK_CLICKS = 64;

    private NetworkPull() {
    }

    /**
     * Pulls the material, or returns a message saying why it could not be pulled in full. A
     * material the network is out of is requested as a craft when it is craftable.
     */
    @Nullable
    public static Component pull(ChecklistStack material) {
        var terminal = NetworkStock.openTerminal();
        var player = Minecraft.getInstance().player;
        if (terminal == null || player == null) {
            return net("checklist.error.no_terminal");
        }
        // The cursor must be empty because the partial stack is assembled on it.
        if (!terminal.getCarried().isEmpty()) {
            return net("checklist.error.cursor_full");
        }

        var what = EmiStackHelper.toGenericStack(material.stack());
        var entry = what == null ? null : NetworkPatterns.entryFor(terminal, what.what());
        // Nothing stored, or no entry at all. A craftable material becomes a craft request;
        // anything else reports no stock.
        if (entry == null || entry.getStoredAmount() <= 0) {
            return material.craftable()
                    ? CraftRequest.request(material)
                    : net("checklist.error.no_stock", material.stack().getName());
        }

        var item = material.stack().getItemStack();
        long wanted = Math.min(material.getAmount(), entry.getStoredAmount());
        // At least 1, so the division and modulo below never divide by zero.
        int perStack = Math.max(1, item.getMaxStackSize());

        // Nowhere to put it.
        long room = room(terminal, player.getInventory(), item, perStack);
        if (room <= 0) {
            return net("checklist.error.no_room", material.stack().getName());
        }
        // Capped by stock, by free room and by 64 whole stacks. With 64 per stack the cap is 4096.
        wanted = Math.min(wanted, Math.min(room, (long) MAX_STACK_CLICKS * perStack));

        // For example, 150 wanted at 64 per stack gives 2 shift-clicks and a remainder of 22.
        long stacks = wanted / perStack;
        int remainder = (int) (wanted % perStack);

        // The partial stack is picked up one at a time onto the cursor and put down in an empty
        // slot. Without one, settle for the whole stacks.
        if (remainder > 0) {
            int gap = emptySlot(terminal, player.getInventory());
            if (gap < 0) {
                // With no empty slot the remainder is dropped, so 150 becomes 128.
                remainder = 0;
                wanted = stacks * (long) perStack;
            } else {
                // Each PICKUP_SINGLE adds one item to the cursor, then the click puts the pile
                // down in the gap. This runs before the shift-clicks, which could otherwise fill
                // the gap first.
                for (int i = 0; i < remainder; i++) {
                    send(terminal, entry, InventoryAction.PICKUP_SINGLE);
                }
                Minecraft.getInstance().gameMode.handleInventoryMouseClick(
                        terminal.containerId, gap, 0, ClickType.PICKUP, player);
            }
        }

        for (long i = 0; i < stacks; i++) {
            send(terminal, entry, InventoryAction.SHIFT_CLICK);
        }

        // Reached when the remainder was dropped and there were no whole stacks, so nothing moved.
        if (wanted <= 0) {
            return net("checklist.error.no_room", material.stack().getName());
        }
        if (wanted < material.getAmount()) {
            return net("checklist.error.partial", wanted, material.getAmount());
        }
        return null;
    }

    /** How many of the item the player's inventory slots in the terminal can still take. */
    private static long room(MEStorageMenu terminal, Inventory inventory, ItemStack item, int perStack) {
        long room = 0;
        for (var slot : terminal.slots) {
            // Only menu slots backed by the player's inventory count as room.
            if (slot.container != inventory) {
                continue;
            }

            var held = slot.getItem();
            if (held.isEmpty()) {
                room += perStack;
            } else if (ItemStack.isSameItemSameComponents(held, item)) {
                // Clamped at zero so an over-full stack cannot subtract room.
                room += Math.max(0, perStack - held.getCount());
            }
        }
        return room;
    }

    private static int emptySlot(MEStorageMenu terminal, Inventory inventory) {
        for (var slot : terminal.slots) {
            if (slot.container == inventory && slot.getItem().isEmpty()) {
                // Returns the menu slot index, because the click below addresses menu slots rather
                // than inventory slots.
                return slot.index;
            }
        }
        return -1;
    }

    private static void send(MEStorageMenu terminal, GridInventoryEntry entry, InventoryAction action) {
        PacketDistributor.sendToServer(new MEInteractionPacket(terminal.containerId, entry.getSerial(), action));
    }

    private static Component net(String key, Object... args) {
        return Component.translatable("applied_emi." + key, args);
    }
}
