// Stand-in for Minecraft's GameEvent (net.minecraft): a vibration-making event with its notification radius.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Registers only these five events, each with a notification radius of 16, and hands back their
 * registry holders.
 */
public record GameEvent(int notificationRadius) {
    public static final Holder.Reference<GameEvent> STEP = register("step");
    public static final Holder.Reference<GameEvent> HIT_GROUND = register("hit_ground");
    public static final Holder.Reference<GameEvent> ENTITY_DAMAGE = register("entity_damage");
    public static final Holder.Reference<GameEvent> BLOCK_PLACE = register("block_place");
    public static final Holder.Reference<GameEvent> BLOCK_DESTROY = register("block_destroy");

    private static Holder.Reference<GameEvent> register(String name) {
        return Registry.registerForHolder(BuiltInRegistries.GAME_EVENT, Identifier.withDefaultNamespace(name),
                new GameEvent(16));
    }

    /** Who or what caused an event. */
    public record Context(Entity sourceEntity, BlockState affectedState) {
    }
}
