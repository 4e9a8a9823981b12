// Stand-in for MineColonies' building id component: which building a scroll belongs to.
package com.minecolonies.api.items.component;

import com.minecolonies.core.colony.buildings.views.AbstractBuildingView;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public record BuildingId(int colony, long position) {
    public static final DataComponentType<BuildingId> TYPE = new DataComponentType<>();

    /** The client's view of the building, or null when the scroll names none. */
    @Nullable
    public static AbstractBuildingView readBuildingViewFromItemStack(ItemStack stack) {
        var id = stack.get(TYPE);
        return id == null ? null : AbstractBuildingView.byId(id);
    }
}
