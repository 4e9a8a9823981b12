// Stand-in for Minecraft's laid-out text: the plain string.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
