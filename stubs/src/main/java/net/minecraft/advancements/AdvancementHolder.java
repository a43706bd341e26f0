// Stand-in for Minecraft's AdvancementHolder (net.minecraft): an advancement id with its criteria (name to trigger id).
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

import java.util.Map;

public record AdvancementHolder(Identifier id, Map<String, String> criteria) {
}
