package com.lanvelor.applied_emi.mixin;

import com.lanvelor.applied_emi.emi.ChecklistSidebar;

import dev.emi.emi.screen.widget.SidebarButtonWidget;
import dev.emi.emi.screen.widget.SizedButtonWidget;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reuses EMI's own {@link SidebarButtonWidget} for the checklist sidebar and draws the checklist
 * icon on top of it, rather than re-implementing the button's rendering.
 */
@Mixin(SizedButtonWidget.class)
public abstract class SizedButtonWidgetMixin {
    /**
     * Takes the mouse position, so the check below passes the same coordinates the render call
     * got.
     */
    @Shadow
    protected abstract int getU(int mouseX, int mouseY);

    /**
     * TAIL, so the icon is drawn after EMI has drawn the button and sits on top of it.
     */
    @Inject(method = "renderWidget", at = @At("TAIL"))
    private void ae2emi$drawChecklistIcon(GuiGraphics graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // the checklist page's icon u marks the button as the checklist sidebar's
        if ((Object) this instanceof SidebarButtonWidget widget && getU(mouseX, mouseY) == ChecklistSidebar.ICON_U) {
            // Drawn at the widget's top-left corner with no offset.
            graphics.renderItem(ChecklistSidebar.icon(), widget.getX(), widget.getY());
        }
    }
}
