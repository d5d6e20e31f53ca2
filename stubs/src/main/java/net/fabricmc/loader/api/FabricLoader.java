// Stand-in for Fabric Loader's FabricLoader: reads fabric.mod.json from the classpath and calls the entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private boolean entrypointsRun;

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    /** Every fabric.mod.json on the classpath. */
    public static List<JsonObject> modDescriptions() {
        List<JsonObject> out = new ArrayList<>();
        try {
            Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    out.add(JsonParser.parseReader(r).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read fabric.mod.json", e);
        }
        return out;
    }

    /** The host calls this once as the game starts: every main entrypoint, then every client one. */
    public synchronized void runEntrypoints(boolean client) {
        if (entrypointsRun) return;
        entrypointsRun = true;
        List<JsonObject> mods = modDescriptions();
        for (JsonObject mod : mods) {
            for (Object o : create(mod, "main")) ((net.fabricmc.api.ModInitializer) o).onInitialize();
        }
        if (!client) return;
        for (JsonObject mod : mods) {
            for (Object o : create(mod, "client")) ((net.fabricmc.api.ClientModInitializer) o).onInitializeClient();
        }
    }

    private static List<Object> create(JsonObject mod, String kind) {
        List<Object> out = new ArrayList<>();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints == null || !entrypoints.has(kind)) return out;
        JsonArray list = entrypoints.getAsJsonArray(kind);
        for (JsonElement e : list) {
            // Each value is loaded as a class and built with its no-argument constructor. Fabric
            // Loader also accepts Class::member references and language adapters, which this stub
            // does not.
            String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
            try {
                out.add(Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("cannot create entrypoint " + name, ex);
            }
        }
        return out;
    }
}
