package com.lanvelor.applied_emi;

import appeng.api.stacks.AEItemKey;
import appeng.client.gui.me.common.MEStorageScreen;
import appeng.client.gui.me.common.Repo;
import appeng.menu.me.common.GridInventoryEntry;
import appeng.menu.me.items.PatternEncodingTermMenu;

import com.lanvelor.applied_emi.checklist.ChecklistStack;
import com.lanvelor.applied_emi.checklist.MaterialChecklist;
import com.lanvelor.applied_emi.emi.ChecklistSidebar;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.equipment.clipboard.ClipboardContent;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import com.simibubi.create.content.equipment.clipboard.ClipboardOverrides;
import com.simibubi.create.content.equipment.clipboard.ClipboardScreen;

import dev.emi.emi.runtime.EmiSidebars;
import dev.emi.emi.screen.EmiScreenManager;

import host.Main;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the client as the start command does, with the config folder in a temporary folder, and
 * drives it as a player would. Each test class runs in a JVM of its own.
 */
public abstract class TestGame {
    @TempDir
    protected static Path config;
    protected static List<Object> mods;
    protected static Minecraft mc;
    protected static Player player;

    @BeforeAll
    static void startClient() throws Exception {
        System.setProperty("fml.configDir", config.toString());
        mods = Main.startClient();
        mc = Minecraft.getInstance();
        player = mc.player;
    }

    /** Waits out the mod's once-a-second source reads and half-second refreshes, then ticks. */
    protected static void tickLater() throws InterruptedException {
        Thread.sleep(1010);
        mc.tick();
    }

    /** Writes the checklist file as an earlier session left it. */
    protected static void save(String json) throws IOException {
        Files.createDirectories(config.resolve("applied_emi"));
        Files.writeString(config.resolve("applied_emi/checklist.json"), json);
    }

    /** A written clipboard with one page an array of entries. */
    protected static ItemStack clipboard(List<List<ClipboardEntry>> pages) {
        var clipboard = new ItemStack(AllItems.CLIPBOARD);
        clipboard.set(AllDataComponents.CLIPBOARD_CONTENT,
                new ClipboardContent(ClipboardOverrides.ClipboardType.WRITTEN, pages, false));
        return clipboard;
    }

    /** Opens the clipboard in the main hand and lets the mod read it. */
    protected static void readClipboard(ClipboardEntry... entries) throws InterruptedException {
        player.getInventory().items.set(0, clipboard(List.of(List.of(entries))));
        mc.setScreen(new ClipboardScreen(player.getMainHandItem()));
        tickLater();
    }

    protected static ClipboardEntry entry(Item item, int amount) {
        return new ClipboardEntry(false, new ItemStack(item), amount);
    }

    protected static GridInventoryEntry entry(long serial, Item item, long stored, boolean craftable) {
        return new GridInventoryEntry(serial, AEItemKey.of(new ItemStack(item)), stored, craftable);
    }

    /** Opens a pattern encoding terminal whose network holds the entries. */
    protected static PatternEncodingTermMenu openTerminal(GridInventoryEntry... entries) {
        var menu = new PatternEncodingTermMenu(7, player.getInventory());
        player.containerMenu = menu;
        mc.setScreen(new MEStorageScreen<>(menu));
        ((Repo) menu.getClientRepo()).handleUpdate(true, List.of(entries));
        return menu;
    }

    protected static EmiScreenManager.SidebarPanel checklistPanel() {
        return EmiScreenManager.panels.stream().filter(p -> ChecklistSidebar.isChecklist(p.getType())).findFirst().orElseThrow();
    }

    /** Presses the mouse on the checklist page's row with the keys held; true when it was taken. */
    protected static boolean clickRow(int row, int button, int... keys) {
        var panel = checklistPanel();
        for (int key : keys) {
            mc.getWindow().setKeyDown(key, true);
        }
        boolean taken = mc.mouseClicked(panel.x + row % 8 * 18 + 1, panel.y + 18 * (1 + row / 8) + 1, button);
        for (int key : keys) {
            mc.getWindow().setKeyDown(key, false);
        }
        return taken;
    }

    protected static List<String> required() {
        return MaterialChecklist.required().stream().map(Object::toString).toList();
    }

    /** The checklist page's rows, each with its flags. */
    protected static List<String> page() {
        return EmiSidebars.getStacks(ChecklistSidebar.type()).stream().map(ChecklistStack.class::cast)
                .map(row -> row.stack() + (row.stocked() ? " stocked" : "") + (row.craftable() ? " craftable" : "")).toList();
    }

    protected static String lastChat() {
        return player.chat.get(player.chat.size() - 1).getString();
    }

    protected static boolean lastChatIsRed() {
        return ((MutableComponent) player.chat.get(player.chat.size() - 1)).getStyle() == ChatFormatting.RED;
    }

    protected static List<String> chat() {
        return player.chat.stream().map(Component::getString).toList();
    }

    protected static List<Object> sent() {
        return mc.getConnection().sent;
    }
}
