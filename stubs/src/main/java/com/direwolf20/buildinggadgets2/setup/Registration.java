// Stand-in for Building Gadgets 2's items: the copy paste gadget.
package com.direwolf20.buildinggadgets2.setup;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Registration {
    public static final Item COPY_PASTE_GADGET = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("buildinggadgets2", "gadget_copy_paste"), new Item(1));

    private Registration() {
    }
}
