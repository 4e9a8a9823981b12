// Stand-in for Create's clipboard line: ticked or not, with the item and amount a schematicannon
// lists.
package com.simibubi.create.content.equipment.clipboard;

import net.minecraft.world.item.ItemStack;

public class ClipboardEntry {
    public boolean checked;
    public ItemStack icon;
    public int itemAmount;

    public ClipboardEntry(boolean checked, ItemStack icon, int itemAmount) {
        this.checked = checked;
        this.icon = icon;
        this.itemAmount = itemAmount;
    }
}
