// Stand-in for EMI's screen overlay: one sidebar panel a page, stacked down the left edge, each a
// page button over rows of 8 stacks taken from EmiSidebars.
package dev.emi.emi.screen;

import dev.emi.emi.api.stack.EmiStackInteraction;
import dev.emi.emi.config.SidebarType;
import dev.emi.emi.runtime.EmiSidebars;
import dev.emi.emi.screen.widget.SidebarButtonWidget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

public final class EmiScreenManager {
    public static final int CELL = 18;
    public static final int COLUMNS = 8;
    public static final int ROWS = 4;

    public static List<SidebarPanel> panels = List.of();

    private EmiScreenManager() {
    }

    /**
     * One panel per page type at fixed spots down the left edge; EMI instead has a panel per
     * screen side, sized to the free space, with configurable pages.
     */
    public static void recalculate() {
        var laidOut = new ArrayList<SidebarPanel>();
        for (var type : SidebarType.values()) {
            laidOut.add(new SidebarPanel(type, 0, laidOut.size() * CELL * (ROWS + 1)));
        }
        panels = List.copyOf(laidOut);
    }

    public static EmiStackInteraction getHoveredStack(int mouseX, int mouseY, boolean notClick) {
        for (var panel : panels) {
            int column = Math.floorDiv(mouseX - panel.x, CELL);
            int row = Math.floorDiv(mouseY - panel.y - CELL, CELL);
            if (!panel.isVisible() || column < 0 || column >= COLUMNS || row < 0 || row >= ROWS) {
                continue;
            }
            var stacks = EmiSidebars.getStacks(panel.getType());
            int index = row * COLUMNS + column;
            if (index < stacks.size()) {
                return new EmiStackInteraction(stacks.get(index));
            }
        }
        return EmiStackInteraction.EMPTY;
    }

    /** Draws each visible panel's button and stacks. */
    public static void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        for (var panel : panels) {
            if (!panel.isVisible()) {
                continue;
            }
            panel.button.render(graphics, mouseX, mouseY, delta);
            var stacks = EmiSidebars.getStacks(panel.getType());
            for (int i = 0; i < Math.min(stacks.size(), COLUMNS * ROWS); i++) {
                stacks.get(i).render(graphics, panel.x + i % COLUMNS * CELL, panel.y + CELL * (1 + i / COLUMNS), delta, 0);
            }
        }
    }

    public static class SidebarPanel {
        public final int x;
        public final int y;
        public final SidebarButtonWidget button;
        private final SidebarType type;

        SidebarPanel(SidebarType type, int x, int y) {
            this.type = type;
            this.x = x;
            this.y = y;
            button = new SidebarButtonWidget(this);
        }

        public SidebarType getType() {
            return type;
        }

        public boolean isVisible() {
            return true;
        }
    }
}
