// Stand-in for Minecraft's language table: every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import host.Resources;

import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> table = new HashMap<>();

    private Language() {
        try {
            for (var assets : Resources.roots("assets")) {
                try (var namespaces = Files.list(assets)) {
                    for (var lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                        JsonParser.parseString(Files.readString(lang)).getAsJsonObject()
                                .entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
    }

    public static Language getInstance() {
        return INSTANCE;
    }

    /** The key's text with its arguments filled in; the key itself when it has no text. */
    public String format(String key, Object... args) {
        var pattern = table.getOrDefault(key, key);
        var strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        try {
            // Java's formatter accepts more than Minecraft, whose translations take only %s, %n$s
            // and %%. A pattern that fails here is shown unfilled.
            return String.format(pattern, strings);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
