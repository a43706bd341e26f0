// Stand-in for Fabric API's ClientPreAttackCallback: fired by Minecraft.startAttack before the vanilla attack.
package net.fabricmc.fabric.api.event.client.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

@FunctionalInterface
public interface ClientPreAttackCallback {
    /** Any listener returning true cancels the attack. */
    Event<ClientPreAttackCallback> EVENT = new Event<>(ls -> (client, player, clickCount) -> {
        for (ClientPreAttackCallback l : ls) if (l.onClientPlayerPreAttack(client, player, clickCount)) return true;
        return false;
    });

    boolean onClientPlayerPreAttack(Minecraft client, LocalPlayer player, int clickCount);
}
