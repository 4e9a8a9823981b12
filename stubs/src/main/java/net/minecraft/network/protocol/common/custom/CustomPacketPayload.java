// Stand-in for Minecraft's custom packet payload marker.
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
}
