// Stand-in for Building Gadgets 2's gadget data: the id of the gadget's copy, made on first use.
package com.direwolf20.buildinggadgets2.util;

import java.util.UUID;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public final class GadgetNBT {
    public static final DataComponentType<UUID> GADGET_UUID = new DataComponentType<>();

    private GadgetNBT() {
    }

    public static UUID getUUID(ItemStack gadget) {
        var uuid = gadget.get(GADGET_UUID);
        if (uuid == null) {
            uuid = UUID.randomUUID();
            gadget.set(GADGET_UUID, uuid);
        }
        return uuid;
    }
}
