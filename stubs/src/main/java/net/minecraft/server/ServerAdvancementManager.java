// Stand-in for Minecraft's ServerAdvancementManager (net.minecraft): advancements read from data/<ns>/advancement/*.json.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ClasspathData;
import net.minecraft.resources.Identifier;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new LinkedHashMap<>();

    /** Loads every advancement file on the class path; a criterion maps to its trigger id. */
    public ServerAdvancementManager() {
        ClasspathData.data("advancement").forEach((id, json) -> {
            JsonObject criteria = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("criteria");
            Map<String, String> byName = new LinkedHashMap<>();
            if (criteria != null) {
                criteria.keySet().forEach(name -> byName.put(name, criteria.getAsJsonObject(name).get("trigger").getAsString()));
            }
            advancements.put(id, new AdvancementHolder(id, Map.copyOf(byName)));
        });
    }

    public AdvancementHolder get(Identifier id) { return advancements.get(id); }
}
