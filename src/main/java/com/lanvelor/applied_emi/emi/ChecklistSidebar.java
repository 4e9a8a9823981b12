package com.lanvelor.applied_emi.emi;

import com.lanvelor.applied_emi.AppliedEmi;
import com.lanvelor.applied_emi.checklist.ChecklistStatus;
import com.lanvelor.applied_emi.checklist.MaterialChecklist;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.config.SidebarType;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

import sun.misc.Unsafe;

/**
 * The material checklist as a sidebar page of EMI. The page is added by
 * appending a new constant to {@link SidebarType}, with the next free ordinal,
 * to the enum's values array.
 */
public final class ChecklistSidebar {

    /**
     * Stored in SidebarType's own name field; the enum constant itself is named
     * MATERIAL_CHECKLIST.
     */
    private static final String NAME = "material-checklist";
    /** Icon coordinates of the page's sidebar button. */
    public static final int ICON_U = 112, ICON_V = 146;

    @Nullable private static SidebarType type;
    @Nullable private static ItemStack icon;
    @Nullable
    private static MaterialChecklist.Source iconSource;
    private static boolean inHand;

    private ChecklistSidebar() {
    }

    @Nullable
    public static SidebarType type() {
        return type;
    }

    public static boolean isChecklist(@Nullable SidebarType candidate) {
        // The null check keeps a null candidate from matching before the page is registered.
        return type != null && candidate == type;
    }

    public static void setInHand(boolean holding) {
        inHand = holding;
    }

    /** Whether the page should show: something is required, and the source is
     *  either always visible or held in hand. */
    public static boolean visible() {
        if (MaterialChecklist.required().isEmpty()) {
            return false;
        }
        return MaterialChecklist.source().alwaysVisible() || inHand;
    }

    /**
     * The sidebar icon for the active source, cached until the source changes.
     */
    public static ItemStack icon() {
        MaterialChecklist.Source source = MaterialChecklist.source();
        // The icon is rebuilt whenever the active source is a different object from the one it was
        // built for.
        if (icon == null || iconSource != source) {
            icon = MaterialChecklist.checklistIcon();
            iconSource = source;
        }
        return icon;
    }

    /**
     * The missing stacks while the page is visible, otherwise nothing.
     */
    public static List<? extends EmiIngredient> stacks() {
        return visible() ? ChecklistStatus.missing() : List.of();
    }

    /**
     * Registers the page; does nothing once it is registered.
     */
    public static void register() {
        // type is set only after every step succeeds, so a failed attempt leaves it null and a
        // later call tries again.
        if (type != null) {
            return;
        }
        try {
            Unsafe unsafe = unsafe();
            SidebarType[] current = SidebarType.values();
            // allocateInstance runs no constructor, so every field the enum needs is written by
            // hand below. Any field not written keeps its default value.
            SidebarType created = (SidebarType) unsafe.allocateInstance(SidebarType.class);
            setObject(unsafe, created, Enum.class.getDeclaredField("name"), "MATERIAL_CHECKLIST");
            // The ordinal equals the constant's index in the extended array; with 5 existing
            // constants it is 5.
            setInt(unsafe, created, Enum.class.getDeclaredField("ordinal"), current.length);
            setObject(unsafe, created, SidebarType.class.getDeclaredField("name"), NAME);
            setInt(unsafe, created, SidebarType.class.getDeclaredField("u"), ICON_U);
            setInt(unsafe, created, SidebarType.class.getDeclaredField("v"), ICON_V);

            SidebarType[] extended = Arrays.copyOf(current, current.length + 1);
            extended[current.length] = created;
            // values() clones this array, so replacing it is what makes the new constant appear in
            // values().
            Field values = SidebarType.class.getDeclaredField("$VALUES");
            unsafe.putObject(unsafe.staticFieldBase(values), unsafe.staticFieldOffset(values), extended);
            // Cleared after the swap so valueOf and getEnumConstants rebuild from the extended
            // array.
            clearEnumCaches(unsafe, SidebarType.class);

            type = created;
            AppliedEmi.LOGGER.info("Added the {} page to EMI's sidebars", NAME);
        } catch (Throwable t) {
            AppliedEmi.LOGGER.error("Could not add the material checklist page to EMI", t);
        }
    }

    private static Unsafe unsafe() throws ReflectiveOperationException {
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        return (Unsafe) field.get(null);
    }

    private static void setObject(Unsafe unsafe, Object owner, Field field, Object value) {
        unsafe.putObject(owner, unsafe.objectFieldOffset(field), value);
    }

    private static void setInt(Unsafe unsafe, Object owner, Field field, int value) {
        unsafe.putInt(owner, unsafe.objectFieldOffset(field), value);
    }

    /**
     * Clears the class's cached enum constants so they are rebuilt with the
     * new entry. Cache fields that do not exist are skipped.
     */
    private static void clearEnumCaches(Unsafe unsafe, Class<?> enumClass) {
        for (String name : List.of("enumConstants", "enumConstantDirectory")) {
            try {
                // Class fields are written on the Class object itself, using instance offsets.
                setObject(unsafe, enumClass, Class.class.getDeclaredField(name), null);
            } catch (NoSuchFieldException ignored) {
                AppliedEmi.LOGGER.debug("No {} cache to clear on {}", name, enumClass);
            }
        }
    }
}
