// Stand-in for Minecraft's Scoreboard (net.minecraft): objectives and scores in maps, written from the mod's calls.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<Objective, Map<String, ScoreAccess>> scores = new HashMap<>();

    public Objective getObjective(String name) { return objectives.get(name); }

    /** numberFormat is kept only for the game's signature; scores are shown as plain numbers. */
    public Objective addObjective(String name, ObjectiveCriteria criteria, Component displayName,
                                  ObjectiveCriteria.RenderType renderType, boolean displayAutoUpdate, Object numberFormat) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        Objective o = new Objective(name, criteria, displayName, renderType);
        objectives.put(name, o);
        return o;
    }

    /** The holder's score, keyed by its scoreboard name, created at 0 when missing. */
    public ScoreAccess getOrCreatePlayerScore(Entity holder, Objective objective) {
        return scores.computeIfAbsent(objective, o -> new HashMap<>()).computeIfAbsent(holder.getScoreboardName(), n -> new ScoreAccess());
    }
}
