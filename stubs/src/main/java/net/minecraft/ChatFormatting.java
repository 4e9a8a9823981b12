// Stand-in for Minecraft's chat formatting codes: only the colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    RED, GREEN, GRAY, DARK_GRAY
}
