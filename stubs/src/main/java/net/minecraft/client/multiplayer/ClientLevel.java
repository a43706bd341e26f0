// Stand-in for Minecraft's ClientLevel (net.minecraft.client): the client's view of the integrated server's level (same blocks and fluids).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel serverLevel) {
        super(true, serverLevel);
    }
}
