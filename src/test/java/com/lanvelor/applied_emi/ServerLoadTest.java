package com.lanvelor.applied_emi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvelor.applied_emi.checklist.MaterialChecklist;
import com.simibubi.create.content.equipment.clipboard.ClipboardScreen;

import dev.emi.emi.config.SidebarType;
import dev.emi.emi.runtime.EmiReloadManager;

import host.ModLoader;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

/** Job 1 on a dedicated server (run with the agent's server side): no client parts. */
class ServerLoadTest {
    @Test
    void loadsOnlyTheCommonModClass() throws Exception {
        var mods = ModLoader.load(Dist.DEDICATED_SERVER);
        assertEquals(List.of(AppliedEmi.class), mods.stream().map(Object::getClass).toList());
        assertEquals(5, SidebarType.values().length);

        // Nothing listens for client ticks: an open clipboard is not read.
        var mc = Minecraft.getInstance();
        mc.joinWorld();
        EmiReloadManager.reload();
        mc.setScreen(new ClipboardScreen(TestGame.clipboard(List.of(List.of(TestGame.entry(Items.STONE, 3))))));
        mc.tick();
        assertTrue(MaterialChecklist.required().isEmpty());
    }
}
