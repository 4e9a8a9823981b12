package com.lanvelor.applied_emi.checklist;

import com.lanvelor.applied_emi.AppliedEmi;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * Reads Building Gadgets 2's copy paste gadget by reflection, so that mod is not needed to
 * compile or to run.
 */
final class CopyPasteGadget {
    /**
     * Registry id of the gadget; not registered when Building Gadgets 2 is absent.
     */
    private static final ResourceLocation GADGET =
            ResourceLocation.fromNamespaceAndPath("buildinggadgets2", "gadget_copy_paste");

    /**
     * Stays null without Building Gadgets 2, in which case the registry is asked again on every
     * call.
     */
    @Nullable
    private static Item gadget;

    // Looked up once, on first use
    @Nullable
    private static Method getUuid;
    @Nullable
    private static Method getLookup;
    @Nullable
    private static Method getItemList;
    @Nullable
    private static Method getStack;

    /** Set after the first failure, so a broken gadget does not log an error a tick. */
    private static boolean failed;

    private CopyPasteGadget() {
    }

    /** True when either hand holds one. */
    static boolean holding(Player player) {
        return isGadget(player.getMainHandItem()) || isGadget(player.getOffhandItem());
    }

    /** The gadget as an icon, or paper without Building Gadgets. */
    static ItemStack icon() {
        var item = gadgetItem();
        // Paper stands in when the gadget item is not registered.
        return new ItemStack(item != null ? item : Items.PAPER);
    }

    static ItemStack held(Player player) {
        if (isGadget(player.getMainHandItem())) {
            return player.getMainHandItem();
        }
        // The main hand is checked first, so a gadget there wins over one in the off hand.
        return isGadget(player.getOffhandItem()) ? player.getOffhandItem() : ItemStack.EMPTY;
    }

    /**
     * The copied blocks are not on the stack: they are looked up on the client by the UUID the
     * stack names, then tallied into item counts.
     */
    static List<EmiIngredient> materials(ItemStack stack) {
        // Once a lookup has failed, this always returns an empty list until restart.
        if (failed || !isGadget(stack)) {
            return List.of();
        }
        try {
            // getUuid being null means no lookup has happened; a partial lookup that throws sets
            // failed, so it is never reused.
            if (getUuid == null) {
                getUuid = method("com.direwolf20.buildinggadgets2.util.GadgetNBT", "getUUID", ItemStack.class);
                getLookup = method("com.direwolf20.buildinggadgets2.common.worlddata.BG2DataClient",
                        "getLookupFromUUID", UUID.class);
                getItemList = method("com.direwolf20.buildinggadgets2.util.datatypes.StatePos",
                        "getItemList", ArrayList.class);
                getStack = Class.forName("com.direwolf20.buildinggadgets2.util.ItemStackKey")
                        .getMethod("getStack");
            }

            // These are static methods, so they are invoked with a null receiver.
            var uuid = (UUID) getUuid.invoke(null, stack);
            if (uuid == null) {
                return List.of();
            }
            // Empty or null when the client has no copied blocks for that UUID.
            var positions = (ArrayList<?>) getLookup.invoke(null, uuid);
            if (positions == null || positions.isEmpty()) {
                return List.of();
            }

            // Keys are ItemStackKey objects and values are counts.
            var counts = (Map<?, ?>) getItemList.invoke(null, positions);
            var materials = new ArrayList<EmiIngredient>(counts.size());
            for (var entry : counts.entrySet()) {
                var item = (ItemStack) getStack.invoke(entry.getKey());
                // Read through Number so any numeric count type converts to a long.
                long amount = ((Number) entry.getValue()).longValue();
                // Empty items and non-positive counts are skipped.
                if (!item.isEmpty() && amount > 0) {
                    materials.add(EmiStack.of(item).setAmount(amount));
                }
            }
            return materials;
        } catch (ReflectiveOperationException | RuntimeException e) {
            failed = true;
            AppliedEmi.LOGGER.error("Cannot read Building Gadgets' copy paste gadget; "
                    + "its material list will not reach the sidebar", e);
            return List.of();
        }
    }

    private static boolean isGadget(ItemStack stack) {
        var item = gadgetItem();
        return item != null && stack.getItem() == item;
    }

    @Nullable
    private static Item gadgetItem() {
        if (gadget == null) {
            gadget = BuiltInRegistries.ITEM.getOptional(GADGET).orElse(null);
        }
        return gadget;
    }

    /**
     * getMethod finds only public methods.
     */
    private static Method method(String owner, String name, Class<?> parameter) throws ReflectiveOperationException {
        return Class.forName(owner).getMethod(name, parameter);
    }
}
