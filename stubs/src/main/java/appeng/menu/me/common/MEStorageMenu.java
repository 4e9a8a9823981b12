// Stand-in for AE2's terminal menu: the client repo its screen fills, the link status and the
// slots by role.
package appeng.menu.me.common;

import appeng.api.storage.ILinkStatus;
import appeng.menu.SlotSemantics;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

public class MEStorageMenu extends AbstractContainerMenu {
    private final Map<SlotSemantics, List<Slot>> semanticSlots = new EnumMap<>(SlotSemantics.class);
    private final Player player;
    @Nullable
    private IClientRepo clientRepo;
    private ILinkStatus linkStatus = () -> true;

    public MEStorageMenu(int containerId, Inventory inventory) {
        super(containerId, inventory);
        player = inventory.player;
    }

    protected Slot addSlot(Slot slot, SlotSemantics semantic) {
        semanticSlots.computeIfAbsent(semantic, s -> new ArrayList<>()).add(addSlot(slot));
        return slot;
    }

    public List<Slot> getSlots(SlotSemantics semantic) {
        return semanticSlots.getOrDefault(semantic, List.of());
    }

    public Player getPlayer() {
        return player;
    }

    @Nullable
    public IClientRepo getClientRepo() {
        return clientRepo;
    }

    public void setClientRepo(@Nullable IClientRepo clientRepo) {
        this.clientRepo = clientRepo;
    }

    public ILinkStatus getLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(ILinkStatus linkStatus) {
        this.linkStatus = linkStatus;
    }
}
