// Stand-in for Minecraft's items: the few vanilla ones the mod and its runs name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    /**
     * Air is a plain Item here, unlike Minecraft, whose air item is an AirItem.
     */
    public static final Item AIR = register("air", new Item());
    public static final Item PAPER = register("paper", new Item());
    public static final Item CRAFTING_TABLE = register("crafting_table", new Item());
    public static final Item STONE = register("stone", new Item());
    public static final Item OAK_PLANKS = register("oak_planks", new Item());
    public static final Item STICK = register("stick", new Item());
    public static final Item IRON_INGOT = register("iron_ingot", new Item());
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(16));

    private Items() {
    }

    private static Item register(String path, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("minecraft", path), item);
    }
}
