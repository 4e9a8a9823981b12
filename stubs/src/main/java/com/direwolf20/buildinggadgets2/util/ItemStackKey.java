// Stand-in for Building Gadgets 2's item key in a material count.
package com.direwolf20.buildinggadgets2.util;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ItemStackKey(Item item) {
    public ItemStack getStack() {
        return new ItemStack(item);
    }
}
