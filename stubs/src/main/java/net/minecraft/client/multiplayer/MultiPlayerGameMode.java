// Stand-in for the client's game mode: a slot click is applied to the open menu, as the client
// predicts it, and sent to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        if (player.containerMenu.containerId != containerId) {
            return;
        }
        player.containerMenu.clicked(slotId, button, type, player);
        Minecraft.getInstance().getConnection().send(new ServerboundContainerClickPacket(containerId, slotId, button, type));
    }
}
