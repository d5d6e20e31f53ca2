// Stand-in for Minecraft's Language: English strings from the lang files on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public final class Language {
    private static Map<String, String> strings;

    private Language() {}

    private static synchronized Map<String, String> strings() {
        if (strings != null) return strings;
        strings = new HashMap<>();
        Set<String> namespaces = new LinkedHashSet<>();
        namespaces.add("minecraft");
        // Reads only en_us files for minecraft and each described mod; Minecraft's client loads
        // the chosen language through resource packs.
        for (JsonObject mod : FabricLoader.modDescriptions()) namespaces.add(mod.get("id").getAsString());
        for (String ns : namespaces) {
            try {
                Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("assets/" + ns + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(r).getAsJsonObject().entrySet()
                                .forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return strings;
    }

    public static String getOrDefault(String key, String fallback) {
        return strings().getOrDefault(key, fallback);
    }

    public static boolean has(String key) {
        return strings().containsKey(key);
    }
}
