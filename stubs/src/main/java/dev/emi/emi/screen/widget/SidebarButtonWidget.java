// Stand-in for EMI's sidebar page button: its picture is the panel's page type.
package dev.emi.emi.screen.widget;

import dev.emi.emi.screen.EmiScreenManager;

public class SidebarButtonWidget extends SizedButtonWidget {
    private final EmiScreenManager.SidebarPanel panel;

    public SidebarButtonWidget(EmiScreenManager.SidebarPanel panel) {
        super(panel.x, panel.y, 16, 16, 0, 146, button -> {
        });
        this.panel = panel;
    }

    @Override
    protected int getU(int mouseX, int mouseY) {
        return panel.getType().u;
    }
}
