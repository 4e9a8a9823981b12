// Stand-in for AE2's stack size label: the text is drawn.
package appeng.client.gui.me.common;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class StackSizeRenderer {
    private StackSizeRenderer() {
    }

    public static void renderSizeLabel(GuiGraphics graphics, Font font, float x, float y, String text, boolean largeFonts) {
        graphics.drawString(font, text, (int) x + 16 - font.width(text), (int) y + 8, 0xFFFFFF);
    }
}
