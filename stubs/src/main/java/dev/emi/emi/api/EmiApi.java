// Stand-in for EMI's API: the container screen EMI works over, also while its BoM screen is open.
package dev.emi.emi.api;

import dev.emi.emi.screen.BoMScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.jetbrains.annotations.Nullable;

public final class EmiApi {
    private EmiApi() {
    }

    @Nullable
    public static AbstractContainerScreen<?> getHandledScreen() {
        var screen = Minecraft.getInstance().screen;
        if (screen instanceof BoMScreen bom) {
            screen = bom.old;
        }
        return screen instanceof AbstractContainerScreen<?> handled ? handled : null;
    }
}
