// Stand-in for the client's player: hands, inventory, the open menu and the chat lines it was shown.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    public final List<Component> chat = new ArrayList<>();
    public final AbstractContainerMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private final Inventory inventory = new Inventory(this);
    private final Level level;

    public Player(Level level) {
        this.level = level;
        inventoryMenu = new AbstractContainerMenu(0, inventory);
        containerMenu = inventoryMenu;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.items.get(inventory.selected);
    }

    public ItemStack getOffhandItem() {
        return inventory.offhand.get(0);
    }

    public Level level() {
        return level;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        // Both chat and action-bar messages are only recorded here, because actionBar is ignored,
        // whereas Minecraft shows those messages above the hotbar.
        chat.add(message);
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }
}
