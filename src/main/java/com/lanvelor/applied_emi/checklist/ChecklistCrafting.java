package com.lanvelor.applied_emi.checklist;

import com.lanvelor.applied_emi.AppliedEmi;
import com.lanvelor.applied_emi.emi.ChecklistSidebar;

import dev.emi.emi.screen.EmiScreenManager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Turns a click on the sidebar into work for the network, or removes the row.
 */
@EventBusSubscriber(modid = AppliedEmi.MODID, value = Dist.CLIENT)
public final class ChecklistCrafting {
    private ChecklistCrafting() {
    }

    /**
     * {@code ctrl}+left crafts the hovered row, {@code shift}+left pulls it from the network, and a
     * plain left click is left alone.
     *
     * <p>Middle drops the hovered row; {@code ctrl}+middle clears the whole checklist.
     */
    public static boolean craftFromChecklist(double mouseX, double mouseY, int button) {
        boolean drop = button == GLFW.GLFW_MOUSE_BUTTON_MIDDLE;
        // Ctrl wins over shift, so ctrl+shift+left crafts rather than pulls.
        boolean craftAll = !drop && Screen.hasControlDown();
        boolean pullAll = !drop && !craftAll && Screen.hasShiftDown();
        // Anything except a middle click or a ctrl or shift left click returns false and leaves
        // the click unhandled.
        if (!drop && (button != GLFW.GLFW_MOUSE_BUTTON_LEFT || (!craftAll && !pullAll))) {
            return false;
        }

        // Only a row from the current missing list counts; any other hovered stack leaves the
        // click unhandled.
        var material = hovered((int) mouseX, (int) mouseY);
        if (material == null) {
            return false;
        }

        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));

        if (drop) {
            // Ctrl is read again here because craftAll is always false for a middle click.
            if (Screen.hasControlDown()) {
                MaterialChecklist.clear();
            } else {
                MaterialChecklist.drop(material.stack());
            }
            // Refreshes at once so the dropped row leaves the sidebar now, not up to half a second
            // later.
            ChecklistStatus.refresh();
            return true;
        }

        // Both return null on success; an error goes to chat, but the click still counts as
        // handled.
        Component error = craftAll
                ? CraftRequest.request(material)
                : NetworkPull.pull(material);
        if (error != null) {
            error(error);
        }
        return true;
    }

    /**
     * High priority, so a click on a row is taken before listeners that could act on it; a handled
     * click is cancelled and never reaches the screen.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    static void onMouseClick(ScreenEvent.MouseButtonPressed.Pre event) {
        if (craftFromChecklist(event.getMouseX(), event.getMouseY(), event.getButton())) {
            event.setCanceled(true);
        }
    }

    /**
     * Fills in a pending craft amount, and tells the sidebar whether a checklist source is in hand.
     */
    @SubscribeEvent
    static void onScreenInit(ScreenEvent.Init.Post event) {
        CraftRequest.prefill(event.getScreen());
        var player = Minecraft.getInstance().player;
        // False while there is no player, such as before joining a world.
        ChecklistSidebar.setInHand(player != null && MaterialChecklist.inHand(player));
    }

    @Nullable
    private static ChecklistStack hovered(int mouseX, int mouseY) {
        var hovered = EmiScreenManager.getHoveredStack(mouseX, mouseY, false);
        if (hovered == null || hovered.isEmpty()) {
            return null;
        }
        var stack = hovered.getStack();
        for (var row : ChecklistStatus.missing()) {
            // Compared by identity, so only the exact row object from the current missing list
            // matches, never an equal copy.
            if (row == stack) {
                return (ChecklistStack) row;
            }
        }
        return null;
    }

    private static void error(Component text) {
        var minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            minecraft.player.displayClientMessage(text.copy().withStyle(ChatFormatting.RED), false);
        }
    }
}
