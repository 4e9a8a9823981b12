/*
 * Draws extra controls over EMI's BoM screen after it renders and catches mouse presses on them
 * before other listeners. A checklist button sits in tree space beside EMI's total-cost label and
 * captures the tree into a checklist. While a pattern encoding terminal menu is current, an
 * encode-all button and two substitution toggles appear at the top centre in screen space, and
 * craftable nodes are tinted. Middle click encodes a node's recipe, or its subtree with Control.
 * Each encode path goes through encode, which checks its preconditions and starts one
 * EncodeAllTask. Drawing and clicks share the same Rect builders and tree-coordinate mapping, so
 * hit areas match what is shown.
 */
package com.lanvelor.applied_emi.emi;

import appeng.api.stacks.AEKey;
import appeng.menu.me.items.PatternEncodingTermMenu;

import com.mojang.blaze3d.vertex.PoseStack;
import com.lanvelor.applied_emi.AppliedEmi;
import com.lanvelor.applied_emi.checklist.TreeChecklist;
import com.lanvelor.applied_emi.encode.EncodeAllTask;
import com.lanvelor.applied_emi.encode.NetworkPatterns;
import com.lanvelor.applied_emi.encode.PatternTerminal;
import com.lanvelor.applied_emi.encode.TreeRecipes;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiResolutionRecipe;
import dev.emi.emi.bom.BoM;
import dev.emi.emi.bom.MaterialNode;
import dev.emi.emi.screen.BoMScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Widgets over EMI's BoM screen, drawn after the screen has rendered. Clicks
 * on them are cancelled so EMI's BoM screen does not also handle them.
 */
@EventBusSubscriber(modid = AppliedEmi.MODID, value = Dist.CLIENT)
public final class TreeEncodeOverlay {

    /**
     * Layout in GUI-scaled pixels, shared by drawing and hit-testing.
     */
    private static final int HEIGHT = 20;
    private static final int Y = 6;
    private static final int GAP = 4;
    private static final int ENCODE_WIDTH = 130;
    private static final int TOGGLE_WIDTH = 20;
    private static final int CHECKLIST_WIDTH = 84;
    /** EMI's total-cost label; its width places the checklist button beside it. */
    private static final Component TOTAL_COST = Component.translatable("emi.total_cost");
    /** Translucent green over craftable nodes. */
    private static final int CRAFTABLE_TINT = 0x4033DD55;

    /**
     * One instance is shared by every handler, so its cached lookups and its failed state last as
     * long as this class is loaded.
     */
    private static final EmiTreeAccess TREE = new EmiTreeAccess();

    private record Rect(int x, int y, int width, int height) {
        /**
         * Half-open bounds: Rect(10, 6, 20, 20) contains x 10 but not x 30.
         */
        boolean contains(double pointX, double pointY) {
            return pointX >= x && pointX < x + width && pointY >= y && pointY < y + height;
        }
    }

    private TreeEncodeOverlay() {
    }

    /**
     * Lowest priority runs after other Post listeners, so the overlay is drawn on top of them.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    static void onRender(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof BoMScreen bomScreen)) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        int mouseX = event.getMouseX();
        int mouseY = event.getMouseY();
        // Every widget adds its lines here, and one tooltip is drawn at the end, above all
        // buttons.
        List<Component> tooltip = new ArrayList<>();

        // Drawn whether or not a terminal is open.
        renderChecklistButton(bomScreen, graphics, mouseX, mouseY, event.getPartialTick(), tooltip);

        PatternEncodingTermMenu menu = PatternTerminal.current();
        if (menu != null) {
            // Craftability is read once per frame, not per node.
            Set<AEKey> craftable = NetworkPatterns.craftableKeys(menu);
            tintCraftableNodes(bomScreen, graphics, craftable);
            // The tint is drawn first, so the buttons sit over it.
            renderTerminalButtons(menu, graphics, mouseX, mouseY, event.getPartialTick(), tooltip);
        }

        if (!tooltip.isEmpty()) {
            graphics.renderComponentTooltip(Minecraft.getInstance().font, tooltip, mouseX, mouseY);
        }
    }

    /**
     * Highest priority lets the cancel happen before lower-priority listeners see the press.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    static void onClick(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!(event.getScreen() instanceof BoMScreen bomScreen)) {
            return;
        }

        if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // The checklist rect is in tree space, so the mouse is mapped through treeX and treeY
            // before the test.
            Rect checklist = checklistButton(bomScreen);
            if (checklist != null
                    && checklist.contains(treeX(bomScreen, event.getMouseX()), treeY(bomScreen, event.getMouseY()))) {
                event.setCanceled(true);
                sendToChecklist();
                return;
            }
        }

        PatternEncodingTermMenu menu = PatternTerminal.current();
        if (menu == null) {
            return;
        }

        // Buttons are checked before the tree nodes beneath them.
        if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // The terminal buttons are in screen space, so the raw position is truncated and
            // compared directly.
            int x = (int) event.getMouseX();
            int y = (int) event.getMouseY();
            if (encodeButton().contains(x, y)) {
                event.setCanceled(true);
                // Encode-all skips recipes the network can already craft.
                encode(menu, TreeRecipes.selected(), true);
                return;
            }
            if (substituteButton().contains(x, y)) {
                event.setCanceled(true);
                // Matches renderToggle, which draws the toggles inactive while a batch runs.
                if (EncodeAllTask.active() != null) {
                    return; // drawn inactive: the running batch keeps its settings
                }
                click();
                menu.setSubstitute(!menu.isSubstitute());
                return;
            }
            if (substituteFluidsButton().contains(x, y)) {
                event.setCanceled(true);
                if (EncodeAllTask.active() != null) {
                    return; // drawn inactive: the running batch keeps its settings
                }
                click();
                menu.setSubstituteFluids(!menu.isSubstituteFluids());
                return;
            }
        }

        if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_MIDDLE) {
            // The middle button acts on whatever node EMI reports under the mouse.
            MaterialNode node = TREE.hoveredNode(bomScreen, (int) event.getMouseX(), (int) event.getMouseY());
            if (node == null) {
                return;
            }
            if (Screen.hasControlDown()) {
                List<EmiRecipe> subtree = TreeRecipes.under(node);
                // An empty subtree leaves the event uncancelled, so the press goes on to EMI.
                if (subtree.isEmpty()) {
                    return;
                }
                event.setCanceled(true);
                encode(menu, subtree, true);
            } else {
                // Resolution nodes are references to another node's output.
                if (node.recipe == null || node.recipe instanceof EmiResolutionRecipe) {
                    return;
                }
                event.setCanceled(true);
                // A single node is encoded with skipExisting false, so it is encoded even if
                // already craftable.
                encode(menu, List.of(node.recipe), false);
            }
        }
    }

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post ignored) {
        // Called on every client tick, whatever screen is open.
        EncodeAllTask.tick();
    }

    private static void renderTerminalButtons(
        PatternEncodingTermMenu menu,
        GuiGraphics graphics,
        int mouseX,
        int mouseY,
        float partialTick,
        List<Component> tooltip
    ) {
        EncodeAllTask task = EncodeAllTask.active();
        // While a batch runs, the selection is not read and missing stays 0; the label shows
        // progress instead.
        List<EmiRecipe> selected = task != null ? List.of() : TreeRecipes.selected();
        int missing = selected.isEmpty() ? 0 : NetworkPatterns.missingCount(menu, selected);
        boolean idle = task == null;

        Rect encodeRect = encodeButton();
        // Enabled only when no batch runs and at least one selected recipe is missing.
        render(graphics, encodeRect, encodeLabel(task, missing), idle && missing > 0, mouseX, mouseY, partialTick);
        if (idle && encodeRect.contains(mouseX, mouseY)) {
            tooltip.add(Component.translatable(key("button.encode_all.tooltip")));
            // Fills in the count of missing recipes and the size of the selection.
            tooltip.add(Component.translatable(key("button.encode_all.tooltip.count"), missing, selected.size()));
            tooltip.add(Component.translatable(key("button.encode_all.tooltip.single")).withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.translatable(key("button.encode_all.tooltip.subtree")).withStyle(ChatFormatting.GRAY));
        }

        renderToggle(graphics, substituteButton(), "substitute", menu.isSubstitute(), idle, mouseX, mouseY, partialTick, tooltip);
        renderToggle(graphics, substituteFluidsButton(), "substitute_fluids", menu.isSubstituteFluids(), idle, mouseX, mouseY, partialTick, tooltip);
    }

    private static void renderToggle(
        GuiGraphics graphics,
        Rect rect,
        String name,
        boolean on,
        boolean idle,
        int mouseX,
        int mouseY,
        float partialTick,
        List<Component> tooltip
    ) {
        // The state is the label colour; the tooltip spells it out.
        Component label = Component.translatable(key("button." + name))
            .withStyle(on ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY);
        // Toggles are drawn inactive while a batch runs, and then get no tooltip.
        render(graphics, rect, label, idle, mouseX, mouseY, partialTick);
        if (idle && rect.contains(mouseX, mouseY)) {
            tooltip.add(Component.translatable(key("button." + name + ".tooltip")));
            tooltip.add(Component.translatable(key("button.toggle." + (on ? "on" : "off"))).withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * The button is drawn inside the tree transform, beside EMI's total cost.
     * The mouse is mapped through the same treeX/treeY path as clicks, so
     * hovering matches clicking at any scale or pan.
     */
    private static void renderChecklistButton(
        BoMScreen bomScreen,
        GuiGraphics graphics,
        int mouseX,
        int mouseY,
        float partialTick,
        List<Component> tooltip
    ) {
        Rect rect = checklistButton(bomScreen);
        if (rect == null) {
            return;
        }
        // The mouse is mapped into tree space and passed to render, so the button's hover
        // highlight follows the same coordinates as the click test.
        double treeMouseX = treeX(bomScreen, mouseX);
        double treeMouseY = treeY(bomScreen, mouseY);
        PoseStack pose = graphics.pose();
        pose.pushPose();
        applyTreeTransform(bomScreen, pose);
        render(graphics, rect, Component.translatable(key("button.checklist")), true,
            (int) treeMouseX, (int) treeMouseY, partialTick);
        // Popped before the tooltip is added, so onRender draws that tooltip in screen space.
        pose.popPose();

        if (rect.contains(treeMouseX, treeMouseY)) {
            tooltip.add(Component.translatable(key("button.checklist.tooltip")));
        }
    }

    @Nullable
    private static Rect checklistButton(BoMScreen bomScreen) {
        // With no tree loaded there is no button to draw or click.
        if (BoM.tree == null) {
            return null;
        }
        int nodeHeight = TREE.nodeHeight(bomScreen);
        // A -1 from a failed read hides the button.
        if (nodeHeight < 0) {
            return null;
        }
        // With nodeHeight 3 this is 3 * 40 - 16 = 104, and the button top becomes 99.
        int totalCostY = nodeHeight * 40 - 16;
        int totalCostHalfWidth = Minecraft.getInstance().font.width(TOTAL_COST) / 2;
        // Placed left of a label centred on tree x 0: a 60-wide label gives x = -30 - 4 - 84 =
        // -118, so the button ends at -34, GAP pixels left of the label.
        return new Rect(-totalCostHalfWidth - GAP - CHECKLIST_WIDTH, totalCostY - 5, CHECKLIST_WIDTH, HEIGHT);
    }

    private static void sendToChecklist() {
        click();
        // A result of 0 means nothing was captured and is reported as a warning.
        int added = TreeChecklist.capture();
        if (added == 0) {
            message(Component.translatable(key("checklist.error.empty")), true);
        } else {
            message(Component.translatable(key("checklist.result"), added), false);
        }
    }

    /**
     * The checks run in order: one batch at a time, then a usable terminal, a non-empty list,
     * eligible recipes and enough blanks. The click sound plays once the first check passes, even
     * when a later check fails.
     */
    private static void encode(PatternEncodingTermMenu menu, List<EmiRecipe> recipes, boolean skipExisting) {
        if (EncodeAllTask.active() != null) {
            return; // one batch at a time
        }
        click();
        if (!PatternTerminal.isUsable(menu)) {
            message(Component.translatable(key("encode.error.disconnected")), true);
            return;
        }
        if (recipes.isEmpty()) {
            // Only tree and subtree encodes warn about an empty list.
            if (skipExisting) {
                message(Component.translatable(key("encode.error.empty_tree")), true);
            }
            return;
        }

        List<EmiRecipe> eligible = skipExisting
            ? NetworkPatterns.notYetCraftable(menu, recipes)
            : recipes;
        // For example, 5 recipes with 2 already craftable leave 3 eligible and 2 skipped.
        int skipped = recipes.size() - eligible.size();
        if (eligible.isEmpty()) {
            message(Component.translatable(key("encode.error.all_craftable"), skipped), true);
            return;
        }

        int blanks = PatternTerminal.blankPatternSlot(menu).getItem().getCount();
        // Every eligible recipe needs a blank: 3 eligible against 2 blanks reports 3 and 2 and
        // starts nothing.
        if (blanks < eligible.size()) {
            message(Component.translatable(key("encode.error.not_enough_blanks"), eligible.size(), blanks), true);
            return;
        }

        // The skipped count goes to the task along with the eligible list.
        EncodeAllTask.start(menu, eligible, skipped);
    }

    /**
     * Tints every node whose recipe the network can already craft. The node
     * rectangles are in unscaled tree coordinates, so they are drawn through
     * the tree transform.
     */
    private static void tintCraftableNodes(BoMScreen bomScreen, GuiGraphics graphics, Set<AEKey> craftable) {
        // With nothing craftable, the reflective reads of the node boxes are skipped.
        if (craftable.isEmpty()) {
            return;
        }
        List<EmiTreeAccess.NodeBox> boxes = TREE.nodeBoxes(bomScreen);
        if (boxes.isEmpty()) {
            return;
        }

        PoseStack pose = graphics.pose();
        pose.pushPose();
        applyTreeTransform(bomScreen, pose);
        for (EmiTreeAccess.NodeBox box : boxes) {
            // Nodes without a recipe are never tinted.
            if (box.node().recipe != null && NetworkPatterns.isCraftable(craftable, box.node().recipe)) {
                graphics.fill(box.left(), box.top(), box.right(), box.bottom(), CRAFTABLE_TINT);
            }
        }
        pose.popPose();
    }

    /** Applies the tree's centring, zoom and pan as read from EMI's screen. */
    private static void applyTreeTransform(BoMScreen bomScreen, PoseStack pose) {
        // Order matters: move to the screen centre, scale, then pan in scaled units. treeX and
        // treeY undo these steps in reverse.
        pose.translate(bomScreen.width / 2F, bomScreen.height / 2F, 0);
        float scale = bomScreen.getScale();
        pose.scale(scale, scale, 1);
        pose.translate((float) TREE.offX(bomScreen), (float) TREE.offY(bomScreen), 0);
    }

    private static double treeX(BoMScreen bomScreen, double mouseX) {
        // Width 400, scale 2, offX 10 and mouse x 260 give (260 - 200) / 2 - 10 = 20.
        return (mouseX - bomScreen.width / 2) / bomScreen.getScale() - TREE.offX(bomScreen);
    }

    private static double treeY(BoMScreen bomScreen, double mouseY) {
        return (mouseY - bomScreen.height / 2) / bomScreen.getScale() - TREE.offY(bomScreen);
    }

    private static Rect encodeButton() {
        // A GUI-scaled width of 480 puts the centre at 240 and the button's left edge at 175.
        int centre = Minecraft.getInstance().getWindow().getGuiScaledWidth() / 2;
        return new Rect(centre - ENCODE_WIDTH / 2, Y, ENCODE_WIDTH, HEIGHT);
    }

    private static Rect substituteButton() {
        Rect encodeButton = encodeButton();
        // With the encode button at 175 this starts at 175 + 130 + 4 = 309.
        return new Rect(encodeButton.x() + ENCODE_WIDTH + GAP, Y, TOGGLE_WIDTH, HEIGHT);
    }

    private static Rect substituteFluidsButton() {
        Rect substituteButton = substituteButton();
        // With the substitute toggle at 309 this starts at 309 + 20 + 2 = 331.
        return new Rect(substituteButton.x() + TOGGLE_WIDTH + 2, Y, TOGGLE_WIDTH, HEIGHT);
    }

    private static void render(GuiGraphics graphics, Rect rect, Component label, boolean active, int mouseX, int mouseY, float partialTick) {
        // A fresh button with a no-op handler is built each frame only to draw; presses are
        // handled in onClick.
        Button button = Button.builder(label, b -> {
        })
            .bounds(rect.x(), rect.y(), rect.width(), rect.height())
            .build();
        button.active = active;
        button.render(graphics, mouseX, mouseY, partialTick);
    }

    private static Component encodeLabel(@Nullable EncodeAllTask task, int missing) {
        if (task != null) {
            // Shows the next item, capped at the total: progress 4 of 5 shows 5, and so does
            // progress 5.
            return Component.translatable(key("button.encoding"), Math.min(task.progress() + 1, task.total()), task.total());
        }
        return Component.translatable(key("button.encode_all"), missing);
    }

    private static void click() {
        Minecraft.getInstance().getSoundManager()
            .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    private static void message(Component text, boolean warning) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            // Warnings are copied before being restyled red; false sends the text to chat rather
            // than the action bar, and with no player the message is dropped.
            minecraft.player.displayClientMessage(warning ? text.copy().withStyle(ChatFormatting.RED) : text, false);
        }
    }

    private static String key(String suffix) {
        // Every translation key used here is prefixed this way.
        return "applied_emi." + suffix;
    }
}
