// Stand-in for EMI's ingredient serializer: an item stack and its amount as JSON, and back.
package dev.emi.emi.api.stack.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class EmiIngredientSerializer {
    private EmiIngredientSerializer() {
    }

    /** Null for anything but a single item stack. */
    @Nullable
    public static JsonElement getSerialized(EmiIngredient ingredient) {
        if (!(ingredient instanceof EmiStack stack) || stack.isEmpty()) {
            return null;
        }
        var json = new JsonObject();
        json.addProperty("item", BuiltInRegistries.ITEM.getKey(stack.getItemStack().getItem()).toString());
        json.addProperty("amount", stack.getAmount());
        return json;
    }

    /** An unknown item reads as the empty stack. */
    public static EmiIngredient getDeserialized(JsonElement element) {
        var json = element.getAsJsonObject();
        return BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(json.get("item").getAsString()))
                .map(item -> (EmiIngredient) EmiStack.of(new ItemStack(item)).setAmount(json.get("amount").getAsLong()))
                .orElse(EmiStack.EMPTY);
    }
}
