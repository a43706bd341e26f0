// Stand-in for Minecraft's GameEventTags (net.minecraft): tag membership as plain sets, written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.gameevent.GameEvent;

public final class GameEventTags {
    public static final TagKey<GameEvent> VIBRATIONS = TagKey.of(Registries.GAME_EVENT, "vibrations",
            "block_activate block_attach block_change block_close block_deactivate block_destroy block_detach block_open "
                    + "block_place container_close container_open drink eat elytra_glide entity_action entity_damage entity_die "
                    + "entity_dismount entity_interact entity_mount entity_place equip explode flap fluid_pickup fluid_place "
                    + "hit_ground instrument_play item_interact_finish lightning_strike note_block_play prime_fuse "
                    + "projectile_land projectile_shoot shear splash step swim teleport unequip");

    private GameEventTags() {}
}
