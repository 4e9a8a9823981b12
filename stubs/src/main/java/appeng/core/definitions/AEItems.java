// Stand-in for AE2's items: the patterns, and the component an encoded one carries.
package appeng.core.definitions;

import appeng.menu.me.items.PatternEncodingTermMenu;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class AEItems {
    /**
     * AE2's fields here are ItemDefinition wrappers; this stub registers plain items under the ae2
     * namespace.
     */
    public static final Item BLANK_PATTERN = register("blank_pattern");
    public static final Item CRAFTING_PATTERN = register("crafting_pattern");
    public static final Item PROCESSING_PATTERN = register("processing_pattern");
    public static final DataComponentType<PatternEncodingTermMenu.Encoded> ENCODED_PATTERN = new DataComponentType<>();

    private AEItems() {
    }

    private static Item register(String path) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("ae2", path), new Item());
    }
}
