// Stand-in for Minecraft's ClientLevel (net.minecraft.client): the client's view of the integrated server's level (same blocks and fluids).
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(true, serverLevel);
        this.serverLevel = serverLevel;
    }

    @Override
    public ResourceKey<Level> dimension() {
        return serverLevel.dimension();
    }
}
