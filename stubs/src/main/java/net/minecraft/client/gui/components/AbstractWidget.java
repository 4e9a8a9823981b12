// Stand-in for Minecraft's widget base: a box with a label that renders itself.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    protected int width;
    protected int height;
    private final int x;
    private final int y;
    private final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Component getMessage() {
        return message;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Minecraft skips hidden widgets and updates the hover state first, but this stub always
        // draws.
        renderWidget(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
