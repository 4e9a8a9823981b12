/*
 * Reads Create's clipboard by reflection and the item registry, so Create's classes are only
 * reached by name and each lookup is cached in a static field after its first success.
 * `holdingChecklist` and `checklistIcon` look up the clipboard item and the content data
 * component. `materials` walks the open clipboard screen's pages, and each page's entries, to
 * build EMI stacks for the entries not yet checked off. The screen and entry fields are resolved
 * from the first objects seen and reused for all later ones. A reflective or cast failure while
 * reading sets `failed`, after which `materials` returns an empty list for the rest of the
 * session.
 */
package com.lanvelor.applied_emi.checklist;

import com.lanvelor.applied_emi.AppliedEmi;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * Create's clipboard, for the checklists it carries out of a Schematicannon.
 */
final class CreateClipboard {

    /**
     * Compared as a name in isClipboard, so the screen class never has to be loaded; only this
     * exact class matches, not a subclass.
     */
    private static final String SCREEN = "com.simibubi.create.content.equipment.clipboard.ClipboardScreen";
    private static final String CLIPBOARD_CONTENT =
            "com.simibubi.create.content.equipment.clipboard.ClipboardContent";
    private static final String CLIPBOARD_TYPE =
            "com.simibubi.create.content.equipment.clipboard.ClipboardOverrides$ClipboardType";
    /**
     * Absent from the registry when Create is not loaded, which makes clipboardItem return null.
     */
    private static final ResourceLocation CLIPBOARD = ResourceLocation.fromNamespaceAndPath("create", "clipboard");

    @Nullable
    private static Item clipboard;
    @Nullable
    private static DataComponentType<?> contentComponent;
    /**
     * Latches a failed component lookup so the reflection and the debug log are not repeated on
     * every call.
     */
    private static boolean contentComponentFailed;

    /**
     * These field handles are taken from the first screen and entry classes read, and then applied
     * to every later object.
     */
    @Nullable
    private static Field screenPages;
    @Nullable
    private static Field entryChecked;
    @Nullable
    private static Field entryIcon;
    @Nullable
    private static Field entryAmount;
    /**
     * Shared with material: an exception thrown there reaches the catch in materials, which sets
     * this flag.
     */
    private static boolean failed;

    private CreateClipboard() {
    }

    /** The icon for the clipboard, marked written; paper when Create is absent. */
    static ItemStack checklistIcon() {
        Item item = clipboardItem();
        if (item == null) {
            return new ItemStack(Items.PAPER);
        }

        var icon = new ItemStack(item);
        try {
            // If the component is missing or the constructor does not match, the catch below
            // leaves a plain, unmarked clipboard stack.
            @SuppressWarnings({"unchecked", "rawtypes"})
            var component = (DataComponentType<Object>) contentComponent();
            var enumType = Class.forName(CLIPBOARD_TYPE);
            // Enum.valueOf throws IllegalArgumentException when no such constant exists, which the
            // RuntimeException catch covers.
            var written = Enum.valueOf((Class) enumType, "WRITTEN");
            // Built with an empty page list and false, only to give the icon the written look.
            var content = Class.forName(CLIPBOARD_CONTENT)
                    .getConstructor(enumType, List.class, boolean.class)
                    .newInstance(written, List.of(), false);
            icon.set(component, content);
        } catch (ReflectiveOperationException | RuntimeException e) {
            AppliedEmi.LOGGER.debug("Cannot mark the clipboard icon as written", e);
        }
        return icon;
    }

    @Nullable
    private static DataComponentType<?> contentComponent() {
        // A lookup is attempted only while no earlier attempt has succeeded or failed.
        if (contentComponent == null && !contentComponentFailed) {
            try {
                contentComponent = (DataComponentType<?>) Class.forName("com.simibubi.create.AllDataComponents")
                        .getField("CLIPBOARD_CONTENT")
                        .get(null);
            } catch (ReflectiveOperationException | RuntimeException e) {
                contentComponentFailed = true;
                AppliedEmi.LOGGER.debug("Cannot find Create's clipboard content component", e);
            }
        }
        return contentComponent;
    }

    /** Whether the player carries a written clipboard in either hand. */
    static boolean holdingChecklist(Player player) {
        return written(player.getMainHandItem()) || written(player.getOffhandItem());
    }

    /** A clipboard that carries content. */
    private static boolean written(ItemStack stack) {
        Item item = clipboardItem();
        // Any other item returns false before the component lookup is touched.
        if (item == null || stack.getItem() != item) {
            return false;
        }
        DataComponentType<?> content = contentComponent();
        // Only the presence of the component counts, whatever pages it holds.
        return content != null && stack.has(content);
    }

    @Nullable
    private static Item clipboardItem() {
        if (clipboard == null) {
            // A miss leaves the field null, so the registry is asked again on the next call.
            clipboard = BuiltInRegistries.ITEM.getOptional(CLIPBOARD).orElse(null);
        }
        return clipboard;
    }

    /** Whether the screen is Create's clipboard screen. */
    static boolean isClipboard(@Nullable Screen screen) {
        return screen != null && screen.getClass().getName().equals(SCREEN);
    }

    /**
     * Unchecked entries, read page by page in order.
     */
    static List<EmiIngredient> materials(Screen screen) {
        if (failed) {
            return List.of();
        }
        try {
            // Resolved from the first screen's class and reused on later screens.
            if (screenPages == null) {
                screenPages = open(screen.getClass(), "pages");
            }
            var pages = (List<?>) screenPages.get(screen);
            // A null page list yields an empty result without setting failed.
            if (pages == null) {
                return List.of();
            }

            var materials = new ArrayList<EmiIngredient>();
            for (var page : pages) {
                // A page that is not a List throws ClassCastException, which is caught below and
                // disables further reads.
                for (var entry : (List<?>) page) {
                    var material = material(entry);
                    if (material != null) {
                        materials.add(material);
                    }
                }
            }
            return materials;
        } catch (ReflectiveOperationException | ClassCastException e) {
            failed = true; // give up after the first failure
            AppliedEmi.LOGGER.error(
                    "Cannot read Create's clipboard; checklists from a schematicannon will not reach the sidebar", e);
            return List.of();
        }
    }

    @Nullable
    private static EmiIngredient material(Object entry) throws ReflectiveOperationException {
        // All three handles are set together, so a non-null entryChecked means the other two are
        // set as well.
        if (entryChecked == null) {
            entryChecked = open(entry.getClass(), "checked");
            entryIcon = open(entry.getClass(), "icon");
            entryAmount = open(entry.getClass(), "itemAmount");
        }
        // A checked entry is no longer needed.
        if (entryChecked.getBoolean(entry)) {
            return null;
        }

        var icon = (ItemStack) entryIcon.get(entry);
        int amount = entryAmount.getInt(entry);
        // For example, an unchecked entry with amount 0 or an empty icon adds nothing to the list.
        if (icon == null || icon.isEmpty() || amount <= 0) {
            return null;
        }
        return EmiStack.of(icon).setAmount(amount);
    }

    private static Field open(Class<?> owner, String name) throws NoSuchFieldException {
        // getDeclaredField searches only the owner class itself, not its superclasses; a missing
        // field throws NoSuchFieldException up to materials.
        var field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
