// Stand-in for Fabric API's UseEntityCallback: fired by ServerPlayerGameMode.interact before the entity's own interaction.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

@FunctionalInterface
public interface UseEntityCallback {
    /** The first result other than PASS wins and skips the entity's own interaction. */
    Event<UseEntityCallback> EVENT = new Event<>(ls -> (player, level, hand, entity, hit) -> {
        for (UseEntityCallback l : ls) {
            InteractionResult r = l.interact(player, level, hand, entity, hit);
            if (r != InteractionResult.PASS) return r;
        }
        return InteractionResult.PASS;
    });

    /** hitResult may be null. */
    InteractionResult interact(Player player, Level level, InteractionHand hand, Entity entity, HitResult hitResult);
}
