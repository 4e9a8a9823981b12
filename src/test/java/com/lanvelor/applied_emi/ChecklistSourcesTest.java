/*
 * Moves the checklist through each of its sources in order: an open clipboard, a held gadget over
 * a resource scroll, the scroll alone, and the BoM screen's button. It then checks the size cap
 * and that an empty source leaves the list alone. The tests share state: the scroll and building
 * view set up in the second test are what the third one reads. Sources are read from the main hand
 * (slot 0) and the offhand.
 */
package com.lanvelor.applied_emi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.direwolf20.buildinggadgets2.common.worlddata.BG2DataClient;
import com.direwolf20.buildinggadgets2.setup.Registration;
import com.direwolf20.buildinggadgets2.util.GadgetNBT;
import com.direwolf20.buildinggadgets2.util.datatypes.StatePos;
import com.lanvelor.applied_emi.checklist.MaterialChecklist;
import com.lanvelor.applied_emi.checklist.MaterialChecklist.Source;
import com.minecolonies.api.items.ModItems;
import com.minecolonies.api.items.component.BuildingId;
import com.minecolonies.core.colony.buildings.moduleviews.BuildingResourcesModuleView;
import com.minecolonies.core.colony.buildings.utils.BuildingBuilderResource;
import com.minecolonies.core.colony.buildings.views.AbstractBuildingView;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import com.simibubi.create.content.equipment.clipboard.ClipboardScreen;

import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.bom.BoM;
import dev.emi.emi.bom.FlatMaterialCost;
import dev.emi.emi.bom.MaterialNode;
import dev.emi.emi.bom.MaterialTree;
import dev.emi.emi.screen.BoMScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 3: the checklist is picked up from each source; an empty source changes nothing. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ChecklistSourcesTest extends TestGame {
    @Test
    @Order(1)
    void readsTheUncheckedEntriesOfAnOpenClipboard() {
        // The checked entry for 5 sticks is left out; unchecked entries from both pages are kept
        // in order.
        player.getInventory().items.set(0, clipboard(List.of(
                List.of(entry(Items.STONE, 10), new ClipboardEntry(true, new ItemStack(Items.STICK), 5)),
                List.of(entry(Items.OAK_PLANKS, 20)))));
        mc.setScreen(new ClipboardScreen(player.getMainHandItem()));
        // An open clipboard is read on a single tick, with no wait.
        mc.tick();
        assertEquals(List.of("10 item.minecraft.stone", "20 item.minecraft.oak_planks"), required());
        assertEquals(Source.CLIPBOARD, MaterialChecklist.source());
    }

    @Test
    @Order(2)
    void talliesTheBlocksCopiedByAHeldGadgetOverAScroll() throws Exception {
        // Closing the clipboard screen leaves only held items as sources.
        mc.setScreen(null);
        var gadget = new ItemStack(Registration.COPY_PASTE_GADGET);
        // Four copied positions, one of them air: this tallies 2 stone and 1 planks, and the air
        // is skipped.
        BG2DataClient.updateLookupList(GadgetNBT.getUUID(gadget), new ArrayList<>(List.of(new StatePos(Items.STONE, 0, 0, 0),
                new StatePos(Items.AIR, 1, 0, 0), new StatePos(Items.OAK_PLANKS, 2, 0, 0), new StatePos(Items.STONE, 3, 0, 0))));
        var building = new BuildingId(1, 42);
        var resources = new BuildingResourcesModuleView();
        // The three numbers after the item feed the third test's result for stone: 64 − 20 − 30 =
        // 14. For planks, 10 − 4 − 6 = 0, so planks drop out.
        resources.getResources().put("stone", new BuildingBuilderResource(new ItemStack(Items.STONE), 64, 20, 30));
        resources.getResources().put("planks", new BuildingBuilderResource(new ItemStack(Items.OAK_PLANKS), 10, 4, 6));
        new AbstractBuildingView(building, resources);
        var scroll = new ItemStack(ModItems.resourceScroll);
        // The scroll points at the building id given to the view above.
        scroll.set(BuildingId.TYPE, building);
        player.getInventory().items.set(0, scroll);
        // With the gadget in the offhand and the scroll in the main hand, the gadget is the source
        // read.
        player.getInventory().offhand.set(0, gadget);
        tickLater();
        assertEquals(List.of("2 item.minecraft.stone", "1 item.minecraft.oak_planks"), required());
        assertEquals(Source.GADGET, MaterialChecklist.source());
    }

    @Test
    @Order(3)
    void leavesOutWhatAColonyHasOrHasComing() throws Exception {
        // Emptying the offhand makes the scroll the source.
        player.getInventory().offhand.set(0, ItemStack.EMPTY);
        tickLater();
        assertEquals(List.of("14 item.minecraft.stone"), required());
        assertEquals(Source.RESOURCE_SCROLL, MaterialChecklist.source());
    }

    @Test
    @Order(4)
    void takesTheTreesCostFromTheBomScreensChecklistButton() {
        var tree = new MaterialTree(new MaterialNode(null, new MaterialNode(null)));
        var stone = EmiStack.of(new ItemStack(Items.STONE));
        tree.cost.costs.put(stone, new FlatMaterialCost(stone, 3));
        var pearl = EmiStack.of(new ItemStack(Items.ENDER_PEARL));
        // Chance costs go on the checklist too, after the plain costs.
        tree.cost.chanceCosts.put(pearl, new FlatMaterialCost(pearl, 1));
        BoM.tree = tree;
        mc.setScreen(new BoMScreen(null));
        // Left of EMI's 60 wide total cost label: x -118 to -34, y 59 to 79 in the tree, which
        // is centred on the screen's (240, 135).
        assertTrue(mc.mouseClicked(240 - 100, 135 + 70, 0));
        assertEquals(List.of("3 item.minecraft.stone", "1 item.minecraft.ender_pearl"), required());
        assertEquals(Source.TREE, MaterialChecklist.source());
        // The chat line counts the materials put on the list.
        assertEquals("Put 2 materials on the checklist", lastChat());

        // An emptied tree cost gives a red error, and the two rows already there stay.
        tree.cost.costs.clear();
        tree.cost.chanceCosts.clear();
        assertTrue(mc.mouseClicked(240 - 100, 135 + 70, 0));
        assertEquals("The crafting tree has no cost to put on the checklist", lastChat());
        assertTrue(lastChatIsRed());
        assertEquals(2, required().size());
    }

    @Test
    @Order(5)
    void keepsTheFirst512MaterialsAndIgnoresAnEmptySource() throws Exception {
        // 600 entries are cut to the first 512.
        player.getInventory().items.set(0, clipboard(List.of(Collections.nCopies(600, entry(Items.STONE, 1)))));
        mc.setScreen(new ClipboardScreen(player.getMainHandItem()));
        tickLater();
        assertEquals(512, required().size());

        // A clipboard whose only entry is checked yields nothing, so the 512 rows stay.
        mc.setScreen(new ClipboardScreen(clipboard(List.of(List.of(new ClipboardEntry(true, new ItemStack(Items.STONE), 5))))));
        tickLater();
        assertEquals(512, required().size());
    }
}
