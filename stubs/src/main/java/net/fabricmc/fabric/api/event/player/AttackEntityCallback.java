// Stand-in for Fabric API's AttackEntityCallback: fired by ServerPlayerGameMode.attack before the vanilla attack.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

@FunctionalInterface
public interface AttackEntityCallback {
    /** The first result other than PASS wins and skips the vanilla attack. */
    Event<AttackEntityCallback> EVENT = new Event<>(ls -> (player, level, hand, entity, hit) -> {
        for (AttackEntityCallback l : ls) {
            InteractionResult r = l.interact(player, level, hand, entity, hit);
            if (r != InteractionResult.PASS) return r;
        }
        return InteractionResult.PASS;
    });

    /** hitResult may be null. */
    InteractionResult interact(Player player, Level level, InteractionHand hand, Entity entity, HitResult hitResult);
}
