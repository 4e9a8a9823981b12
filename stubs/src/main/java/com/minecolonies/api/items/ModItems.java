// Stand-in for MineColonies' items: the resource scroll.
package com.minecolonies.api.items;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ModItems {
    public static final Item resourceScroll = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("minecolonies", "resourcescroll"), new Item(1));

    private ModItems() {
    }
}
