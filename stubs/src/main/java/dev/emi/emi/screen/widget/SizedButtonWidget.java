// Stand-in for EMI's textured button. There are no textures here, so it draws nothing itself.
package dev.emi.emi.screen.widget;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class SizedButtonWidget extends Button {
    protected final int u;
    protected final int v;

    public SizedButtonWidget(int x, int y, int width, int height, int u, int v, OnPress onPress) {
        super(x, y, width, height, Component.translatable(""), onPress);
        this.u = u;
        this.v = v;
    }

    /** Where in EMI's texture the button's picture is. */
    protected int getU(int mouseX, int mouseY) {
        return u;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
    }
}
