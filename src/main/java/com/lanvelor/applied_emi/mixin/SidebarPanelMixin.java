/*
 * Injects at the head of the panel's isVisible, so the checklist test runs before the original
 * logic. For panels of any other type, or when visible() returns true, the callback does nothing
 * and the original method decides.
 */
package com.lanvelor.applied_emi.mixin;

import com.lanvelor.applied_emi.emi.ChecklistSidebar;

import dev.emi.emi.config.SidebarType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hides the checklist sidebar panel whenever {@link ChecklistSidebar#visible()} says no, leaving
 * the other sidebar panels untouched.
 */
@Mixin(targets = "dev.emi.emi.screen.EmiScreenManager$SidebarPanel")
public abstract class SidebarPanelMixin {
    @Shadow
    public abstract SidebarType getType();

    @Inject(method = "isVisible", at = @At("HEAD"), cancellable = true)
    private void appliedemi$hideWithoutChecklist(CallbackInfoReturnable<Boolean> cir) {
        // getType is shadowed, so the test reads this panel's own type. setReturnValue on the
        // cancellable callback skips the rest of isVisible.
        if (ChecklistSidebar.isChecklist(getType()) && !ChecklistSidebar.visible()) {
            cir.setReturnValue(false);
        }
    }
}
