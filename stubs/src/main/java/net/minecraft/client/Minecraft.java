// Stand-in for Minecraft's Minecraft client (net.minecraft.client): the local player and level beside the integrated server; nothing is drawn.
package net.minecraft.client;

import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static volatile Minecraft instance;
    private final MinecraftServer server;
    private final ServerPlayer serverPlayer;
    public final ClientLevel level;
    public final LocalPlayer player;
    /** The entity under the crosshair (a server entity; the client keeps no copies), or null. */
    public Entity crosshairPickEntity;

    public Minecraft(MinecraftServer server, ServerPlayer serverPlayer) {
        this.server = server;
        this.serverPlayer = serverPlayer;
        this.level = new ClientLevel((ServerLevel) serverPlayer.level());
        this.player = new LocalPlayer(level, serverPlayer);
        instance = this;
    }

    /** The most recently started client. */
    public static Minecraft getInstance() {
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    /** The server's player that this client plays as. */
    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    /**
     * Left click: ClientPreAttackCallback first (true cancels), then the vanilla attack on the crosshair entity, which the
     * server performs on its next tick (as it handles the attack packet). Returns whether an attack was sent.
     */
    public boolean startAttack() {
        if (ClientPreAttackCallback.EVENT.invoker().onClientPlayerPreAttack(this, player, 1)) return false;
        Entity target = crosshairPickEntity;
        if (target == null) return false;
        server.execute(() -> serverPlayer.gameMode.attack(target));
        return true;
    }
}
