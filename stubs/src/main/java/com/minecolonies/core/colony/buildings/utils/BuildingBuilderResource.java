// Stand-in for MineColonies' builder resource: how much a build needs, how much the colony has,
// and how much is on its way.
package com.minecolonies.core.colony.buildings.utils;

import net.minecraft.world.item.ItemStack;

public class BuildingBuilderResource {
    private final ItemStack itemStack;
    private final int amount;
    private final int available;
    private final int amountInDelivery;

    public BuildingBuilderResource(ItemStack itemStack, int amount, int available, int amountInDelivery) {
        this.itemStack = itemStack;
        this.amount = amount;
        this.available = available;
        this.amountInDelivery = amountInDelivery;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public int getAmount() {
        return amount;
    }

    public int getAvailable() {
        return available;
    }

    public int getAmountInDelivery() {
        return amountInDelivery;
    }
}
