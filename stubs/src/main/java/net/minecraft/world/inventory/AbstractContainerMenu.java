// Stand-in for Minecraft's menu: the player's 36 inventory slots first, the cursor stack, and
// slot clicks: PICKUP swaps with the cursor, QUICK_MOVE moves into the player's inventory, THROW
// empties the slot.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    public AbstractContainerMenu(int containerId, Inventory inventory) {
        this.containerId = containerId;
        for (int i = 0; i < inventory.items.size(); i++) {
            addSlot(new Slot(inventory, i));
        }
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    public void clicked(int slotId, int button, ClickType type, Player player) {
        var slot = slots.get(slotId);
        switch (type) {
            // This is always a plain swap here, whereas Minecraft merges matching stacks and
            // splits them on the right button.
            case PICKUP -> {
                var held = slot.getItem();
                slot.set(carried);
                carried = held;
            }
            case QUICK_MOVE -> {
                var stack = slot.getItem();
                player.getInventory().add(stack);
                slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
            }
            // The button is ignored here, whereas Minecraft drops one item unless the button is 1.
            case THROW -> slot.set(ItemStack.EMPTY);
        }
    }
}
