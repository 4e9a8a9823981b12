/*
 * Runs ChecklistSidebar.register() as part of SidebarType's class initialization, once each time
 * the class is loaded.
 */
package com.lanvelor.applied_emi.mixin;

import com.lanvelor.applied_emi.emi.ChecklistSidebar;

import dev.emi.emi.config.SidebarType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Registers the checklist sidebar type once {@code SidebarType}'s static initializer has finished.
 */
@Mixin(SidebarType.class)
public class SidebarTypeMixin {
    /**
     * At TAIL the original static initializer has already run, so registration sees the class's
     * existing static fields set.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void ae2emi$addChecklistType(CallbackInfo ci) {
        ChecklistSidebar.register();
    }
}
