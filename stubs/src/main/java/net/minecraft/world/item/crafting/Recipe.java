// Stand-in for Minecraft's recipe: whether it fits a crafting grid.
package net.minecraft.world.item.crafting;

public interface Recipe {
    boolean canCraftInDimensions(int width, int height);
}
