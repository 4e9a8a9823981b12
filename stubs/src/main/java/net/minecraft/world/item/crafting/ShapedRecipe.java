// Stand-in for Minecraft's shaped crafting recipe: its pattern's size.
package net.minecraft.world.item.crafting;

public record ShapedRecipe(int width, int height) implements Recipe {
    @Override
    public boolean canCraftInDimensions(int gridWidth, int gridHeight) {
        return width <= gridWidth && height <= gridHeight;
    }
}
