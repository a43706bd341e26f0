package com.teldarex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

/** A fresh game per test, built by the start's own boot: the client, its integrated server, the overworld and the player. */
public class TestGame {
    public final Minecraft client = Main.boot();
    public final MinecraftServer server = client.getSingleplayerServer();
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player = client.getServerPlayer();

    /** A stone floor at y = 0 from -radius to radius, so that things can land. */
    public TestGame floor(int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
            }
        }
        return this;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}
