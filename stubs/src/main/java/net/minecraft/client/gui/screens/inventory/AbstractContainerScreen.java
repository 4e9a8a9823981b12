// Stand-in for Minecraft's container screen: a screen over a menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;

    public AbstractContainerScreen(T menu) {
        this.menu = menu;
    }

    public T getMenu() {
        return menu;
    }
}
