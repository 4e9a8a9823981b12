// Stand-in for Building Gadgets 2's copied block: the block's item and its position in the copy.
package com.direwolf20.buildinggadgets2.util.datatypes;

import com.direwolf20.buildinggadgets2.util.ItemStackKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public record StatePos(Item state, int x, int y, int z) {
    /** How many of each item the copied blocks take; air takes none. */
    public static Map<ItemStackKey, Integer> getItemList(ArrayList<StatePos> positions) {
        var counts = new LinkedHashMap<ItemStackKey, Integer>();
        for (var pos : positions) {
            if (pos.state != Items.AIR) {
                counts.merge(new ItemStackKey(pos.state), 1, Integer::sum);
            }
        }
        return counts;
    }
}
