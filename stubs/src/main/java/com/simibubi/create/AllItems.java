// Stand-in for Create's items: the clipboard.
package com.simibubi.create;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class AllItems {
    /**
     * Plain Item; Create's is a Registrate ItemEntry.
     */
    public static final Item CLIPBOARD = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("create", "clipboard"), new Item(1));

    private AllItems() {
    }
}
