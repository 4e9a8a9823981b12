/*
 * Exercises clicks on the checklist page's rows while a pattern encoding terminal is open. The
 * tests run in a fixed order and share what @BeforeAll sets up: a clipboard asking for 150 stone,
 * 20 planks and 5 iron, and terminal 7. That terminal's network stores 1000 stone (serial 1), has
 * craftable planks with none stored (serial 2), and has iron that is neither stored nor craftable
 * (serial 3). Sent packets and chat lines pile up from test to test, and the fifth test empties
 * the checklist, so it has to run last.
 */
package com.lanvelor.applied_emi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.client.gui.me.common.Repo;
import appeng.client.gui.me.crafting.CraftAmountScreen;
import appeng.core.network.serverbound.MEInteractionPacket;
import appeng.helpers.InventoryAction;
import appeng.menu.me.items.PatternEncodingTermMenu;

import com.lanvelor.applied_emi.checklist.MaterialChecklist;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;

/** Jobs 7 to 9: clicks on the checklist page's rows craft, pull, drop and clear. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ChecklistClickTest extends TestGame {
    /**
     * Row indexes on the page, which lists the clipboard's order here because the player carries
     * none of these items; clickRow lays the rows out eight to a line.
     */
    private static final int STONE = 0;
    private static final int PLANKS = 1;
    private static final int IRON = 2;
    private static final int LEFT = GLFW.GLFW_MOUSE_BUTTON_LEFT;
    private static final int MIDDLE = GLFW.GLFW_MOUSE_BUTTON_MIDDLE;
    private static final int CTRL = GLFW.GLFW_KEY_LEFT_CONTROL;
    private static final int SHIFT = GLFW.GLFW_KEY_LEFT_SHIFT;

    private static PatternEncodingTermMenu terminal;
    private static Screen terminalScreen;

    @BeforeAll
    static void fillTheChecklist() throws Exception {
        readClipboard(entry(Items.STONE, 150), entry(Items.OAK_PLANKS, 20), entry(Items.IRON_INGOT, 5));
        // The serials 1 to 3 are the ids that the expected MEInteractionPackets carry, and 7 is
        // the container id that both packet kinds name.
        terminal = openTerminal(entry(1, Items.STONE, 1000, false), entry(2, Items.OAK_PLANKS, 0, true), entry(3, Items.IRON_INGOT, 0, false));
        terminalScreen = mc.screen;
        // Waits out the mod's refresh so the page's rows take in the network's contents before any
        // click.
        tickLater();
    }

    @Test
    @Order(1)
    void ctrlClickCraftsTheMissingAmount() {
        // Ctrl with a left click is taken on the craftable planks row and sends one AUTO_CRAFT for
        // serial 2.
        assertTrue(clickRow(PLANKS, LEFT, CTRL));
        assertEquals(List.of(new MEInteractionPacket(7, 2, InventoryAction.AUTO_CRAFT)), sent());
        var craftAmount = new CraftAmountScreen();
        mc.setScreen(craftAmount);
        craftAmount.setInitialAmount(1);
        // The amount screen shows the missing 20, not the 1 passed to setInitialAmount.
        assertEquals(List.of("20"), mc.render(0, 0).texts);
    }

    @Test
    @Order(2)
    void craftErrorsGoToChat() {
        // Drops the packet from the first test, so the last assertion sees only this test's
        // packets.
        sent().clear();
        // A plain screen stands for having no ME terminal open.
        mc.setScreen(new Screen());
        assertTrue(clickRow(PLANKS, LEFT, CTRL));
        assertEquals("Open an ME terminal first", lastChat());
        mc.setScreen(terminalScreen);
        assertTrue(clickRow(IRON, LEFT, CTRL));
        assertEquals("No pattern on the network makes item.minecraft.iron_ingot", lastChat());
        // Iron has no pattern, so the click gives a red chat error and sends nothing.
        assertTrue(lastChatIsRed());
        assertEquals(List.of(), sent());
    }

    @Test
    @Order(3)
    void shiftClickPullsThePartialStackFirstThenWholeStacks() {
        // A pull that gets every item adds no chat line, so the count taken here must not change.
        int chatLines = player.chat.size();
        assertTrue(clickRow(STONE, LEFT, SHIFT));
        // 150 stone is 2 stacks of 64 plus 22. The 22 are picked up one at a time onto the cursor
        // and dropped into the first empty slot. The 2 whole stacks then follow as shift-clicks:
        // 22 + 2 × 64 = 150.
        var expected = new ArrayList<Object>(Collections.nCopies(22, new MEInteractionPacket(7, 1, InventoryAction.PICKUP_SINGLE)));
        // The main hand's clipboard takes slot 0, so the first empty slot is 1.
        expected.add(new ServerboundContainerClickPacket(7, 1, 0, ClickType.PICKUP));
        expected.addAll(Collections.nCopies(2, new MEInteractionPacket(7, 1, InventoryAction.SHIFT_CLICK)));
        assertEquals(expected, sent());
        assertEquals(chatLines, player.chat.size());
    }

    @Test
    @Order(4)
    void pullErrorsGoToChat() {
        // Each error below leaves its reason as the last chat line.
        mc.setScreen(new Screen());
        clickRow(STONE, LEFT, SHIFT);
        assertEquals("Open an ME terminal first", lastChat());
        mc.setScreen(terminalScreen);

        terminal.setCarried(new ItemStack(Items.STICK));
        clickRow(STONE, LEFT, SHIFT);
        assertEquals("Empty your cursor first", lastChat());
        terminal.setCarried(ItemStack.EMPTY);

        clickRow(IRON, LEFT, SHIFT);
        assertEquals("The network has no item.minecraft.iron_ingot", lastChat());

        // Planks have nothing stored but are craftable, so shift-click falls back to the same
        // AUTO_CRAFT that Ctrl+click sends.
        sent().clear();
        clickRow(PLANKS, LEFT, SHIFT);
        assertEquals(List.of(new MEInteractionPacket(7, 2, InventoryAction.AUTO_CRAFT)), sent());

        ((Repo) terminal.getClientRepo()).handleUpdate(false, List.of(entry(1, Items.STONE, 100, false)));
        clickRow(STONE, LEFT, SHIFT);
        // The chat line reports how much was pulled against how much was asked.
        assertEquals("Pulled 100 of 150", lastChat());

        // Without an empty slot for the partial stack, only whole stacks are pulled.
        for (int slot = 1; slot < 36; slot++) {
            player.getInventory().items.set(slot, new ItemStack(Items.STONE, 1));
        }
        sent().clear();
        clickRow(STONE, LEFT, SHIFT);
        // Of the 100 stored, only one whole stack of 64 goes out. The remaining 36 would need the
        // empty slot that is now gone.
        assertEquals(List.of(new MEInteractionPacket(7, 1, InventoryAction.SHIFT_CLICK)), sent());
        assertEquals("Pulled 64 of 150", lastChat());

        // Full stacks of sticks leave no room even for the whole stacks.
        for (int slot = 1; slot < 36; slot++) {
            player.getInventory().items.set(slot, new ItemStack(Items.STICK, 64));
        }
        clickRow(STONE, LEFT, SHIFT);
        assertEquals("No room in your inventory for item.minecraft.stone", lastChat());
        assertTrue(lastChatIsRed());
    }

    @Test
    @Order(5)
    void middleClickDropsARowAndCtrlMiddleClearsTheChecklist() throws Exception {
        // A plain left click does nothing on a row and is not taken.
        assertFalse(clickRow(PLANKS, LEFT));
        var file = config.resolve("applied_emi/checklist.json");
        // A middle click drops the planks row, and the checklist file is rewritten without it.
        assertTrue(clickRow(PLANKS, MIDDLE));
        assertEquals(List.of("150 item.minecraft.stone", "5 item.minecraft.iron_ingot"), page());
        assertFalse(Files.readString(file).contains("oak_planks"));

        // Ctrl with a middle click clears every row, whichever row is clicked, and saves an empty
        // materials array.
        assertTrue(clickRow(STONE, MIDDLE, CTRL));
        assertEquals(List.of(), MaterialChecklist.required());
        assertEquals(List.of(), page());
        assertTrue(Files.readString(file).contains("\"materials\":[]"));
    }
}
