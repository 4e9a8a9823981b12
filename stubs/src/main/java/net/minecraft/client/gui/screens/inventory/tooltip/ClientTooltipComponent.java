// Stand-in for Minecraft's tooltip line: the text it shows.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.util.FormattedCharSequence;

public record ClientTooltipComponent(String text) {
    public static ClientTooltipComponent create(FormattedCharSequence text) {
        return new ClientTooltipComponent(text.text());
    }
}
