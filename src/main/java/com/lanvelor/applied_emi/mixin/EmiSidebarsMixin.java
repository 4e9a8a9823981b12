package com.lanvelor.applied_emi.mixin;

import com.lanvelor.applied_emi.emi.ChecklistSidebar;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.config.SidebarType;
import dev.emi.emi.runtime.EmiSidebars;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Fills the checklist sidebar's contents. For the checklist type, {@code EmiSidebars.getStacks}
 * returns {@link ChecklistSidebar}'s stacks instead of running its own lookup.
 */
@Mixin(EmiSidebars.class)
public class EmiSidebarsMixin {
    /**
     * Injected at HEAD and cancellable, so EMI's own lookup never runs for the checklist type,
     * while every other type falls through unchanged.
     */
    @Inject(method = "getStacks", at = @At("HEAD"), cancellable = true)
    private static void ae2emi$checklistStacks(SidebarType type, CallbackInfoReturnable<List<? extends EmiIngredient>> cir) {
        if (ChecklistSidebar.isChecklist(type)) {
            // Setting the return value cancels the call, so whatever stacks() returns is shown as
            // is.
            cir.setReturnValue(ChecklistSidebar.stacks());
        }
    }
}
