/*
 * Drives the encoding buttons drawn over EMI's BoM screen with a pattern encoding terminal open.
 * Each test calls open to set BoM.tree, to fill the terminal's blank pattern slot and network, and
 * to show the BoM screen over it. The encode task then writes one pattern at a time over several
 * ticks and is polled through EncodeAllTask.active() until it returns null. Encoded patterns land
 * in the player's inventory, and takePatterns removes them so each check sees only new ones.
 */
package com.lanvelor.applied_emi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.core.definitions.AEItems;
import appeng.menu.SlotSemantics;
import appeng.menu.me.common.GridInventoryEntry;
import appeng.menu.me.items.PatternEncodingTermMenu;

import com.lanvelor.applied_emi.encode.EncodeAllTask;

import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.recipe.EmiResolutionRecipe;
import dev.emi.emi.api.recipe.VanillaEmiRecipeCategories;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.bom.BoM;
import dev.emi.emi.bom.MaterialNode;
import dev.emi.emi.bom.MaterialTree;
import dev.emi.emi.screen.BoMScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;

/**
 * Jobs 10 to 13: the buttons over EMI's BoM screen with a pattern encoding terminal open. The tree:
 * a crafting table from planks, over planks from stone and sticks from planks; the network can
 * craft sticks. The tree is centred on the screen's (240, 135): the table at (20, 0), the planks
 * at (0, 40), the sticks at (40, 40).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TreeEncodeTest extends TestGame {
    private static final int LEFT = GLFW.GLFW_MOUSE_BUTTON_LEFT;
    /**
     * The child nodes with a null recipe are leaves with nothing to encode.
     */
    private static final MaterialNode GOAL = new MaterialNode(crafting("table", Items.OAK_PLANKS, Items.CRAFTING_TABLE),
            new MaterialNode(crafting("planks", Items.STONE, Items.OAK_PLANKS), new MaterialNode(null)),
            new MaterialNode(crafting("sticks", Items.OAK_PLANKS, Items.STICK), new MaterialNode(null)));
    /**
     * Sticks have none stored but are craftable, so their recipe counts as already craftable and
     * is skipped.
     */
    private static final GridInventoryEntry STICKS_CRAFTABLE = entry(1, Items.STICK, 0, true);

    @Test
    @Order(1)
    void encodeAllEncodesWhatTheNetworkCannotCraftYet() {
        // Four blanks, more than the two recipes that need encoding.
        var terminal = open(GOAL, 4, STICKS_CRAFTABLE);
        // (200, 10) is the Encode all button.
        assertTrue(mc.mouseClicked(200, 10, LEFT));
        // Renders after every tick of the batch: the label never passes the total.
        var labels = new ArrayList<String>();
        // The 500-tick cap keeps a task that never ends from hanging the test.
        for (int tick = 0; tick < 500 && EncodeAllTask.active() != null; tick++) {
            mc.tick();
            mc.render(0, 0).texts.stream().filter(text -> text.startsWith("Encoding ")).forEach(labels::add);
        }
        // The total is 2: three recipes, less the craftable sticks.
        assertEquals(List.of("Encoding 1 of 2", "Encoding 2 of 2"), labels.stream().distinct().toList());
        // Recipes read by first input: stone (the planks recipe) and then planks. The planks
        // recipe comes out first.
        assertEquals(List.of("CRAFTING item.minecraft.stone []", "CRAFTING item.minecraft.oak_planks []"), takePatterns());
        // Four blanks less the two used.
        assertEquals(2, terminal.getSlots(SlotSemantics.BLANK_PATTERN).get(0).getItem().getCount());
        assertEquals(List.of("Encoded 2 patterns", "1 recipes were already craftable"), lastChats(2));
    }

    @Test
    @Order(2)
    void encodeAllRefusesOrAbortsWithItsReason() {
        // One blank for two recipes is refused up front, and no task starts.
        open(GOAL, 1, STICKS_CRAFTABLE);
        mc.mouseClicked(200, 10, LEFT);
        assertEquals("2 recipes need as many blank patterns, but there are 1", lastChat());
        assertNull(EncodeAllTask.active());

        // With planks, table and sticks all craftable there is nothing left to encode.
        open(GOAL, 4, STICKS_CRAFTABLE, entry(2, Items.OAK_PLANKS, 0, true), entry(3, Items.CRAFTING_TABLE, 0, true));
        mc.mouseClicked(200, 10, LEFT);
        assertEquals("All 3 recipes are already craftable", lastChat());

        open(GOAL, 4, STICKS_CRAFTABLE);
        mc.mouseClicked(200, 10, LEFT);
        // Ticks until the first pattern appears. Closing the container then stops the task at a
        // count of 1.
        for (int tick = 0; tick < 100 && takePatterns().isEmpty(); tick++) {
            mc.tick();
        }
        player.closeContainer();
        mc.tick();
        assertEquals(List.of("The terminal was closed after 1 patterns", "1 recipes were already craftable"), lastChats(2));
        assertNull(EncodeAllTask.active());

        var terminal = open(GOAL, 4, STICKS_CRAFTABLE);
        mc.mouseClicked(200, 10, LEFT);
        // Dropping the link mid-run aborts on the next tick.
        terminal.setLinkStatus(() -> false);
        mc.tick();
        assertEquals("The terminal is not connected to a network", lastChats(2).get(0));

        terminal = open(GOAL, 4, STICKS_CRAFTABLE);
        mc.mouseClicked(200, 10, LEFT);
        // Taking the blanks away after the start aborts before any pattern is written.
        terminal.getSlots(SlotSemantics.BLANK_PATTERN).get(0).set(ItemStack.EMPTY);
        runTask();
        assertEquals("Out of blank patterns after 0 patterns", lastChats(2).get(0));
    }

    @Test
    @Order(3)
    void encodesProcessingAsProcessingAndSkipsCraftingTooBigForTheGrid() {
        var big = crafting("big", Items.IRON_INGOT, Items.PAPER);
        // Registers a 4 by 4 shaped recipe under big's id, which the batch reports as not
        // encodable.
        mc.level.getRecipeManager().add(new RecipeHolder<>(big.getId(), new ShapedRecipe(4, 4)));
        // A category that is not crafting is encoded as a processing pattern.
        var smelting = new BasicEmiRecipe(new EmiRecipeCategory(ResourceLocation.parse("test:smelting")), null,
                List.of(EmiStack.of(new ItemStack(Items.STONE))), List.of(EmiStack.of(new ItemStack(Items.IRON_INGOT, 2))));
        // A resolution node and a second use of a recipe add nothing to encode.
        var stone = EmiStack.of(new ItemStack(Items.STONE));
        // Big appears twice and is counted once, and the resolution node adds nothing. That leaves
        // smelting to encode and big to report.
        open(new MaterialNode(smelting, new MaterialNode(big), new MaterialNode(big), new MaterialNode(new EmiResolutionRecipe(stone, stone))), 2);
        mc.mouseClicked(200, 10, LEFT);
        runTask();
        // The processing pattern keeps its output amount of 2.
        assertEquals(List.of("PROCESSING item.minecraft.stone [2 item.minecraft.iron_ingot]"), takePatterns());
        assertEquals(List.of("Encoded 1 pattern", "1 recipes could not be encoded"), lastChats(2));
    }

    @Test
    @Order(4)
    void middleClickEncodesANodeAndCtrlMiddleItsSubtree() {
        open(GOAL, 4, STICKS_CRAFTABLE);
        // A plain middle click on a node encodes only that node's recipe.
        assertTrue(mc.mouseClicked(280, 175, GLFW.GLFW_MOUSE_BUTTON_MIDDLE));
        runTask();
        assertEquals(List.of("CRAFTING item.minecraft.oak_planks []"), takePatterns());

        mc.getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, true);
        // With Ctrl held, the clicked node's subtree gives two patterns, while the craftable
        // sticks stay skipped.
        assertTrue(mc.mouseClicked(260, 135, GLFW.GLFW_MOUSE_BUTTON_MIDDLE));
        mc.getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL, false);
        runTask();
        assertEquals(List.of("CRAFTING item.minecraft.stone []", "CRAFTING item.minecraft.oak_planks []"), takePatterns());
    }

    @Test
    @Order(5)
    void togglesFlipTheTerminalsSubstitutions() {
        // With no blanks, the toggles work on their own. (310, 10) turns substitution on, and
        // (332, 10) turns fluid substitution off.
        var terminal = open(GOAL, 0);
        mc.mouseClicked(310, 10, LEFT);
        assertTrue(terminal.isSubstitute());
        mc.mouseClicked(332, 10, LEFT);
        assertFalse(terminal.isSubstituteFluids());

        // Drawn inactive while a batch runs, so every pattern of the batch keeps the same settings.
        terminal = open(GOAL, 4, STICKS_CRAFTABLE);
        // Once a batch is running, both toggle clicks leave the terminal's settings unchanged.
        mc.mouseClicked(200, 10, LEFT);
        mc.mouseClicked(310, 10, LEFT);
        mc.mouseClicked(332, 10, LEFT);
        assertFalse(terminal.isSubstitute());
        assertTrue(terminal.isSubstituteFluids());
        // Finishes the batch so it cannot carry over into the next test.
        runTask();
    }

    @Test
    @Order(6)
    void tintsTheNodesTheNetworkCanCraft() {
        open(GOAL, 0, STICKS_CRAFTABLE);
        // The only fill drawn is the tint on the node whose recipe the network can craft.
        assertEquals(List.of(new GuiGraphics.Fill(24, 29, 56, 50, 0x4033DD55)), mc.render(0, 0).fills);
    }

    /**
     * A recipe in EMI's crafting category with one input and one output, under the test namespace.
     */
    private static BasicEmiRecipe crafting(String id, Item input, Item output) {
        return new BasicEmiRecipe(VanillaEmiRecipeCategories.CRAFTING, ResourceLocation.fromNamespaceAndPath("test", id),
                List.of(EmiStack.of(new ItemStack(input))), List.of(EmiStack.of(new ItemStack(output))));
    }

    /** Opens a pattern terminal holding blank patterns, then the BoM screen of the tree over it. */
    private static PatternEncodingTermMenu open(MaterialNode goal, int blanks, GridInventoryEntry... entries) {
        BoM.tree = new MaterialTree(goal);
        var terminal = openTerminal(entries);
        terminal.getSlots(SlotSemantics.BLANK_PATTERN).get(0).set(new ItemStack(AEItems.BLANK_PATTERN, blanks));
        // The BoM screen takes the terminal screen as its parent.
        mc.setScreen(new BoMScreen(mc.screen));
        return terminal;
    }

    private static void runTask() {
        for (int tick = 0; tick < 500 && EncodeAllTask.active() != null; tick++) {
            mc.tick();
        }
    }

    /** Takes the encoded patterns out of the inventory: the mode, first input and outputs of each. */
    private static List<String> takePatterns() {
        var patterns = new ArrayList<String>();
        var items = player.getInventory().items;
        for (int slot = 0; slot < items.size(); slot++) {
            // Only stacks that carry an encoded pattern are read. Each slot read is emptied, so
            // later calls return only newer patterns.
            var pattern = items.get(slot).get(AEItems.ENCODED_PATTERN);
            if (pattern != null) {
                patterns.add(pattern.mode() + " " + pattern.inputs().stream().filter(Objects::nonNull).findFirst().orElseThrow().what()
                        + " " + pattern.outputs().stream().map(output -> output.amount() + " " + output.what()).toList());
                items.set(slot, ItemStack.EMPTY);
            }
        }
        return patterns;
    }

    private static List<String> lastChats(int count) {
        // The last count chat lines, oldest first.
        return chat().subList(chat().size() - count, chat().size());
    }
}
