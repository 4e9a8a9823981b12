/*
 * Saves the material checklist and where it came from as JSON in the game's config folder, and
 * reads it back. save serializes each material through EMI's ingredient serializer, skipping any
 * that give null, and writes an object with a source name and a materials array. load accepts that
 * object or a bare array, and drops entries that deserialize to null or empty. A missing or
 * unreadable file yields an empty clipboard checklist. Failures in either direction are logged and
 * never thrown.
 */
package com.lanvelor.applied_emi.checklist;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvelor.applied_emi.AppliedEmi;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.serializer.EmiIngredientSerializer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

import org.jetbrains.annotations.Nullable;

/**
 * Remember the checklist across restarts.
 */
final class ChecklistStore {
    /** What was saved, and where it came from. */
    record Saved(List<EmiIngredient> materials, MaterialChecklist.Source source) {
    }

    /**
     * The applied_emi folder under the config directory is created by save when it does not exist
     * yet.
     */
    private static final Path FILE = FMLPaths.CONFIGDIR.get()
            .resolve("applied_emi").resolve("checklist.json");

    private ChecklistStore() {
    }

    static void save(List<EmiIngredient> materials, MaterialChecklist.Source source) {
        var array = new JsonArray();
        for (var material : materials) {
            var json = EmiIngredientSerializer.getSerialized(material);
            if (json != null) {
                array.add(json);
            }
        }

        var file = new JsonObject();
        // Stored by enum constant name, so a name that later fails to match reads back as
        // CLIPBOARD through sourceOf.
        file.addProperty("source", source.name());
        file.add("materials", array);

        try {
            Files.createDirectories(FILE.getParent());
            try (var writer = Files.newBufferedWriter(FILE)) {
                writer.write(file.toString());
            }
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught as well, so a failing serializer or writer only logs and
            // never reaches the caller.
            AppliedEmi.LOGGER.error("Could not save the material checklist to {}", FILE, e);
        }
    }

    static Saved load() {
        var empty = new Saved(List.of(), MaterialChecklist.Source.CLIPBOARD);
        if (!Files.isRegularFile(FILE)) {
            return empty;
        }

        try (var reader = Files.newBufferedReader(FILE)) {
            // A root that is neither array nor object, or an object without a materials array,
            // throws before the loop and ends in the empty result below.
            var root = JsonParser.parseReader(reader);
            // A bare array is the format without a recorded source, read as a clipboard
            var array = root.isJsonArray() ? root.getAsJsonArray()
                    : root.getAsJsonObject().getAsJsonArray("materials");
            // A missing, non-string or unknown source reads as CLIPBOARD.
            var source = root.isJsonObject()
                    ? sourceOf(root.getAsJsonObject().get("source"))
                    : MaterialChecklist.Source.CLIPBOARD;

            var materials = new ArrayList<EmiIngredient>(array.size());
            for (var element : array) {
                var material = EmiIngredientSerializer.getDeserialized(element);
                if (material != null && !material.isEmpty()) {
                    materials.add(material);
                }
            }
            return new Saved(List.copyOf(materials), source);
        } catch (IOException | RuntimeException e) {
            AppliedEmi.LOGGER.error("Could not read the material checklist from {}", FILE, e);
            return empty;
        }
    }

    private static MaterialChecklist.Source sourceOf(@Nullable JsonElement element) {
        if (element != null && element.isJsonPrimitive()) {
            try {
                return MaterialChecklist.Source.valueOf(element.getAsString());
            } catch (IllegalArgumentException e) {
                AppliedEmi.LOGGER.debug("Unknown checklist source {}", element);
            }
        }
        return MaterialChecklist.Source.CLIPBOARD;
    }
}
