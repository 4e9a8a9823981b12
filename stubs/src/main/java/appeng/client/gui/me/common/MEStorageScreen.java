// Stand-in for AE2's terminal screen: it gives its menu the client repo.
package appeng.client.gui.me.common;

import appeng.menu.me.common.MEStorageMenu;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public class MEStorageScreen<T extends MEStorageMenu> extends AbstractContainerScreen<T> {
    public MEStorageScreen(T menu) {
        super(menu);
        menu.setClientRepo(new Repo());
    }
}
