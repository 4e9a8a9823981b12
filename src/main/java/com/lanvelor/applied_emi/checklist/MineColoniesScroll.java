/*
 * Reads the list of resources still needed by the building a MineColonies resource scroll points
 * to, reaching MineColonies only by reflection. `materials` first checks that the stack is the
 * scroll item, then has `load` resolve every method handle once. It then goes from the stack to
 * the building view, then to the building's resources module view, then to that module's
 * resources. For each resource it keeps only the shortfall that remains after the stock the colony
 * has and the stock in delivery. Any reflective or runtime failure sets `failed`, and from then on
 * `materials` always returns an empty list. The `holding`, `held` and `icon` methods only compare
 * the item in hand to the registered scroll item.
 */
package com.lanvelor.applied_emi.checklist;

import com.lanvelor.applied_emi.AppliedEmi;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * MineColonies' resource scroll, which carries the list of resources a building still needs.
 *
 * <p>MineColonies may be absent, so its classes and methods are reached by name.</p>
 */
final class MineColoniesScroll {

    /**
     * When this id is not registered, scrollItem stays null and isScroll is false for every stack.
     */
    private static final ResourceLocation SCROLL = ResourceLocation.fromNamespaceAndPath("minecolonies", "resourcescroll");

    @Nullable
    private static Item scroll;

    /**
     * Also serves as the marker that load has run: it is assigned first, and if a later lookup
     * throws, failed is set, so the half-filled handles are never used.
     */
    @Nullable
    private static Method readBuildingView;
    @Nullable
    private static Method getModuleViewByType;
    @Nullable
    private static Class<?> resourcesModule;
    @Nullable
    private static Method getResources;
    @Nullable
    private static Method getItemStack;
    @Nullable
    private static Method getAmount;
    @Nullable
    private static Method getAvailable;
    @Nullable
    private static Method getInDelivery;
    private static boolean failed;

    private MineColoniesScroll() {
    }

    /**
     * What is still to come for the building a scroll names: a resource the colony already has,
     * or has on its way, is left out.
     */
    static List<EmiIngredient> materials(ItemStack stack) {
        // A stack that is not a scroll returns early and never triggers the class loading in load.
        if (failed || !isScroll(stack)) {
            return List.of();
        }
        try {
            load();
            // Invoked with a null receiver, so the lookup is a static method call.
            var building = readBuildingView.invoke(null, stack);
            if (building == null) {
                return List.of();
            }
            // The module view's class is passed as the lookup key; a building without that module
            // yields null.
            var module = getModuleViewByType.invoke(building, resourcesModule);
            if (module == null) {
                return List.of();
            }

            // Only the map's values are read; its keys play no part.
            var resources = (Map<?, ?>) getResources.invoke(module);
            var materials = new ArrayList<EmiIngredient>(resources.size());
            for (var resource : resources.values()) {
                // For example, amount 64, available 40 and in delivery 10 leave 14 to fetch; with
                // available 70 the result is negative and the resource is skipped. Reading through
                // Number accepts both int and long return types.
                long needed = ((Number) getAmount.invoke(resource)).longValue()
                        - ((Number) getAvailable.invoke(resource)).longValue()
                        - ((Number) getInDelivery.invoke(resource)).longValue();
                var item = (ItemStack) getItemStack.invoke(resource);
                if (needed > 0 && !item.isEmpty()) {
                    materials.add(EmiStack.of(item).setAmount(needed));
                }
            }
            return materials;
        } catch (ReflectiveOperationException | RuntimeException e) {
            // An unexpected shape, such as a null item stack or a result that is not a Map, throws
            // here as a RuntimeException and disables the reader.
            failed = true; // give up after the first failure
            AppliedEmi.LOGGER.error(
                    "Cannot read MineColonies' resource scroll; its material list will not reach the sidebar", e);
            return List.of();
        }
    }

    private static void load() throws ReflectiveOperationException {
        if (readBuildingView != null) {
            return;
        }

        // getMethod finds only public methods, including inherited ones.
        readBuildingView = Class.forName("com.minecolonies.api.items.component.BuildingId")
                .getMethod("readBuildingViewFromItemStack", ItemStack.class);
        getModuleViewByType = Class.forName(
                        "com.minecolonies.api.colony.buildings.views.IModuleContainerView")
                .getMethod("getModuleViewByType", Class.class);

        // Used both as the key for getModuleViewByType and as the owner of getResources.
        resourcesModule = Class.forName("com.minecolonies.core.colony.buildings.moduleviews.BuildingResourcesModuleView");
        getResources = resourcesModule.getMethod("getResources");

        var resource = Class.forName("com.minecolonies.core.colony.buildings.utils.BuildingBuilderResource");
        getItemStack = resource.getMethod("getItemStack");
        getAmount = resource.getMethod("getAmount");
        getAvailable = resource.getMethod("getAvailable");
        getInDelivery = resource.getMethod("getAmountInDelivery");
    }

    static boolean holding(Player player) {
        return isScroll(player.getMainHandItem()) || isScroll(player.getOffhandItem());
    }

    static ItemStack icon() {
        var item = scrollItem();
        return new ItemStack(item != null ? item : Items.PAPER);
    }

    /** The scroll in either hand, or an empty stack when there is none. */
    static ItemStack held(Player player) {
        // When both hands hold a scroll, the main hand's stack is returned.
        if (isScroll(player.getMainHandItem())) {
            return player.getMainHandItem();
        }
        return isScroll(player.getOffhandItem()) ? player.getOffhandItem() : ItemStack.EMPTY;
    }

    private static boolean isScroll(ItemStack stack) {
        var item = scrollItem();
        // Only the item is compared; the stack's components are not checked here.
        return item != null && stack.getItem() == item;
    }

    @Nullable
    private static Item scrollItem() {
        if (scroll == null) {
            scroll = BuiltInRegistries.ITEM.getOptional(SCROLL).orElse(null);
        }
        return scroll;
    }
}
