package com.lanvelor.applied_emi.checklist;

import com.lanvelor.applied_emi.AppliedEmi;

import dev.emi.emi.runtime.EmiReloadManager;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Keeps the sidebar fed: restores the saved checklist, reads Create's clipboard screen or the
 * gadget or resource scroll in hand once a second, and updates the stock status.
 */
@EventBusSubscriber(modid = AppliedEmi.MODID, value = Dist.CLIENT)
public final class ChecklistTracker {
    /** The sources are re-read once a second. */
    private static final long REREAD_MILLIS = 1000L;

    private static long readAt;

    private ChecklistTracker() {
    }

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        var minecraft = Minecraft.getInstance();
        // Nothing runs before a world is loaded and EMI has finished loading.
        if (minecraft.level == null || !EmiReloadManager.isLoaded()) {
            return;
        }

        // Restores the saved checklist once EMI has loaded
        MaterialChecklist.restore();

        long now = System.currentTimeMillis();
        // Sources are read at most once a second, while the status below runs every tick and
        // limits itself to every half second.
        if (now - readAt >= REREAD_MILLIS) {
            readAt = now;

            // An open clipboard screen takes precedence over anything in hand.
            if (CreateClipboard.isClipboard(minecraft.screen)) {
                MaterialChecklist.capture(CreateClipboard.materials(minecraft.screen));
            } else if (minecraft.player != null) {
                captureFromHand(minecraft.player);
            }
        }

        ChecklistStatus.tick();
    }

    /**
     * Reads the material list of a held copy paste gadget or, failing that, a held MineColonies
     * resource scroll.
     */
    private static void captureFromHand(Player player) {
        // A gadget in either hand wins over a resource scroll.
        var gadget = CopyPasteGadget.held(player);
        if (!gadget.isEmpty()) {
            MaterialChecklist.capture(CopyPasteGadget.materials(gadget),
                    MaterialChecklist.Source.GADGET);
            return;
        }

        // With neither in hand nothing is captured, and the checklist stays as it was.
        var scroll = MineColoniesScroll.held(player);
        if (!scroll.isEmpty()) {
            MaterialChecklist.capture(MineColoniesScroll.materials(scroll),
                    MaterialChecklist.Source.RESOURCE_SCROLL);
        }
    }
}
