// Stand-in for Minecraft's registry: values by id and ids by value.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        // A repeated id silently overwrites the entry here, where Minecraft's registries throw.
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }
}
