package com.lanvelor.applied_emi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvelor.applied_emi.checklist.MaterialChecklist;
import com.lanvelor.applied_emi.emi.ChecklistSidebar;

import dev.emi.emi.config.SidebarType;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 2: the mod as the client loads it. */
class LoadTest extends TestGame {
    @Test
    void loadsBothModClassesTheSubscribersAndTheMixins() throws Exception {
        assertEquals(List.of(AppliedEmi.class, AppliedEmiClient.class), mods.stream().map(Object::getClass).toList());

        // A client tick reaches the tracker, which reads the open clipboard.
        readClipboard(entry(Items.STONE, 10));
        assertEquals(10, MaterialChecklist.required().get(0).getAmount());

        // The panel mixin hides the page while its clipboard is not in hand; the button mixin
        // draws the page's icon.
        player.getInventory().items.set(0, ItemStack.EMPTY);
        mc.setScreen(new Screen());
        assertFalse(checklistPanel().isVisible());
        var graphics = new GuiGraphics();
        checklistPanel().button.render(graphics, 0, 0, 0);
        assertEquals(MaterialChecklist.checklistIcon().getItem(), graphics.items.get(0).getItem());
    }

    @Test
    void addsTheChecklistPageToEmisSidebars() {
        var types = SidebarType.values();
        var page = types[types.length - 1];
        assertEquals("MATERIAL_CHECKLIST", page.name());
        assertEquals("material-checklist", page.name);
        assertEquals(112, page.u);
        assertEquals(146, page.v);
        assertEquals(page, SidebarType.valueOf("MATERIAL_CHECKLIST"));
        assertTrue(ChecklistSidebar.isChecklist(page));
    }
}
