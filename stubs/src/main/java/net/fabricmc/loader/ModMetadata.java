// Stand-in for Fabric Loader's mod metadata: the parts of fabric.mod.json that the loader acts on.
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The mod's id, its entry points by side and its mixin configs. */
public record ModMetadata(String id, List<String> mainEntrypoints, List<String> clientEntrypoints, List<String> mixinConfigs) {
    static ModMetadata read() {
        try (InputStream in = ClassLoader.getSystemClassLoader().getParent().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the class path");
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
            return new ModMetadata(json.get("id").getAsString(), strings(entrypoints.get("main")),
                    strings(entrypoints.get("client")), strings(json.get("mixins")));
        } catch (IOException e) {
            throw new IllegalStateException("fabric.mod.json could not be read", e);
        }
    }

    private static List<String> strings(JsonElement element) {
        List<String> list = new ArrayList<>();
        if (element != null) {
            for (JsonElement entry : element.getAsJsonArray()) {
                // An object entry yields only its config field, so an environment field on a mixin
                // entry is ignored and the config is always added, while Fabric Loader applies
                // such a config only on the named side.
                list.add(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
            }
        }
        return list;
    }
}
