// Stand-in for AE2's craft amount screen: its amount field, which the server's first update sets
// unless the field was already filled in; drawn as the amount.
package appeng.client.gui.me.crafting;

import appeng.client.gui.widgets.NumberEntryWidget;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public class CraftAmountScreen extends Screen {
    private final NumberEntryWidget amountToCraft = new NumberEntryWidget();
    private boolean amountInitialized;

    /** The server's first update. */
    public void setInitialAmount(long amount) {
        if (!amountInitialized) {
            amountToCraft.setLongValue(amount);
            amountInitialized = true;
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(minecraft.font, String.valueOf(amountToCraft.getLongValue()), width / 2, height / 2, 0xFFFFFF);
    }
}
