// Stand-in for AE2's terminal interaction packet.
package appeng.core.network.serverbound;

import appeng.helpers.InventoryAction;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record MEInteractionPacket(int windowId, long serial, InventoryAction action) implements CustomPacketPayload {
}
