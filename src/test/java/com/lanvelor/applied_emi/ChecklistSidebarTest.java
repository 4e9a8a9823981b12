/*
 * Checks the checklist page in EMI's sidebar: which rows it shows, how they are drawn and what
 * they say on hover. The first test fills the checklist, stocks the inventory and opens a
 * terminal, and the later tests render that same state, so the order matters. A row's amount is
 * what the checklist asks for less what the player carries. A row is flagged stocked when the
 * network holds enough and craftable when it has a pattern.
 */
package com.lanvelor.applied_emi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllItems;

import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.bom.BoM;
import dev.emi.emi.bom.FlatMaterialCost;
import dev.emi.emi.bom.MaterialNode;
import dev.emi.emi.bom.MaterialTree;
import dev.emi.emi.screen.BoMScreen;
import dev.emi.emi.screen.EmiScreenManager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Jobs 5 and 6: the checklist page in EMI's sidebar and its rows. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ChecklistSidebarTest extends TestGame {
    @Test
    @Order(1)
    void showsWhatIsMissingAfterWhatIsCarried() throws Exception {
        // Stone: 10 asked, less 4 in slot 1 and 2 in the offhand, leaves 4, which the network's
        // 100 covers. Planks: 20 are needed and the network has 19 and a pattern, so the row is
        // craftable but not stocked. Sticks: 3 asked and 5 carried, so the row goes. Iron: 5, with
        // no flags.
        readClipboard(entry(Items.STONE, 10), entry(Items.OAK_PLANKS, 20), entry(Items.STICK, 3), entry(Items.IRON_INGOT, 5));
        player.getInventory().items.set(1, new ItemStack(Items.STONE, 4));
        player.getInventory().offhand.set(0, new ItemStack(Items.STONE, 2));
        player.getInventory().items.set(2, new ItemStack(Items.STICK, 5));
        openTerminal(entry(1, Items.STONE, 100, false), entry(2, Items.OAK_PLANKS, 19, true));
        tickLater();
        assertEquals(List.of("4 item.minecraft.stone stocked", "20 item.minecraft.oak_planks craftable", "5 item.minecraft.iron_ingot"), page());

        // The page shows only while its clipboard is in hand, and its button shows that clipboard.
        var clipboard = player.getMainHandItem();
        // Slot 0 is the main hand. Setting the screen again lets the panel re-check whether it
        // should show.
        player.getInventory().items.set(0, ItemStack.EMPTY);
        mc.setScreen(mc.screen);
        assertFalse(checklistPanel().isVisible());
        assertEquals(List.of(), page());
        player.getInventory().items.set(0, clipboard);
        mc.setScreen(mc.screen);
        assertTrue(checklistPanel().isVisible());
        // The first item drawn is the page's button icon.
        var icon = render().items.get(0);
        assertTrue(icon.getItem() == AllItems.CLIPBOARD && icon.has(AllDataComponents.CLIPBOARD_CONTENT));
    }

    @Test
    @Order(2)
    void rowsShowTheirTintCraftMarkAndHints() {
        var graphics = render();
        var panel = checklistPanel();
        // Only the stocked stone row gets a fill: a 16-pixel square in the first line under the
        // header.
        assertEquals(List.of(new GuiGraphics.Fill(panel.x, panel.y + 18, panel.x + 16, panel.y + 34, 0x8033DD55)), graphics.fills);
        // The single "+" is the craft mark on the planks row.
        assertEquals(1, graphics.texts.stream().filter("+"::equals).count());
        // Hints depend on the row's flags. Stocked gets pull; craftable gets pull-or-craft and
        // Ctrl craft; a row with neither gets only the middle click hint.
        assertEquals(List.of("item.minecraft.stone", "Shift+click: pull it from the network",
                "Middle click: drop the row; Ctrl+middle click: clear the checklist"), tooltip(0));
        assertEquals(List.of("item.minecraft.oak_planks", "Shift+click: pull it, or craft it when the network is out",
                "Ctrl+click: craft the missing amount", "Middle click: drop the row; Ctrl+middle click: clear the checklist"), tooltip(1));
        assertEquals(List.of("item.minecraft.iron_ingot", "Middle click: drop the row; Ctrl+middle click: clear the checklist"), tooltip(2));
    }

    @Test
    @Order(3)
    void alwaysShowsTheTreesChecklist() throws Exception {
        // A tree costing 7 stone, opened over the terminal screen.
        var stone = EmiStack.of(new ItemStack(Items.STONE));
        BoM.tree = new MaterialTree(new MaterialNode(null));
        BoM.tree.cost.costs.put(stone, new FlatMaterialCost(stone, 7));
        mc.setScreen(new BoMScreen(mc.screen));
        // The BoM screen's checklist button, for a tree one row high.
        mc.mouseClicked(240 - 100, 135 + 30, 0);
        // With the clipboard gone from the hand, the tree's checklist still shows. It shows 1
        // stone because the 4 in slot 1 and the 2 in the offhand are subtracted from the 7.
        player.getInventory().items.set(0, ItemStack.EMPTY);
        openTerminal();
        tickLater();
        assertEquals(List.of("1 item.minecraft.stone"), page());
        // For a tree source the button's icon is a crafting table.
        assertEquals(Items.CRAFTING_TABLE, render().items.get(0).getItem());
    }

    /**
     * Records what EMI draws into a new GuiGraphics, so fills, texts and items can be checked.
     */
    private static GuiGraphics render() {
        var graphics = new GuiGraphics();
        EmiScreenManager.render(graphics, 0, 0, 0);
        return graphics;
    }

    private static List<String> tooltip(int row) {
        var panel = checklistPanel();
        // Hovers one pixel inside the row's cell in the first line under the header, 18 pixels per
        // row; this only reaches rows 0 to 7.
        return EmiScreenManager.getHoveredStack(panel.x + row * 18 + 1, panel.y + 19, false).getStack()
                .getTooltip().stream().map(ClientTooltipComponent::text).toList();
    }
}
