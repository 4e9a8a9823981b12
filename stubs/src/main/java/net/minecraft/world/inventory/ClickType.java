// Stand-in for Minecraft's slot click kinds: those the mod sends.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE, THROW
}
