// Stand-in for Minecraft's GameEventTags (net.minecraft): tag membership as plain sets, written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.gameevent.GameEvent;

public final class GameEventTags {
    public static final TagKey<GameEvent> VIBRATIONS = TagKey.of(Registries.GAME_EVENT, "vibrations",
            "step flap swim hit_ground projectile_shoot entity_damage entity_interact block_place block_destroy explode");

    private GameEventTags() {}
}
