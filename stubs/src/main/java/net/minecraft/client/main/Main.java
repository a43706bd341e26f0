// Stand-in for Minecraft's client Main (net.minecraft.client): boots the mods, the integrated server and the client, then ticks.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.loader.ModLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static volatile boolean running;

    private Main() {}

    /** Runs the mods' entry points (once per JVM), then a fresh integrated server with one overworld and the local player. */
    public static Minecraft boot() {
        ModLoader.startMods();
        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = new ServerLevel(server);
        server.addLevel(overworld);
        ServerPlayer player = new ServerPlayer(server, overworld, "Player");
        overworld.addFreshEntity(player);
        server.addPlayer(player);
        Minecraft client = new Minecraft(server, player);
        LOGGER.info("Integrated server started: level {} with player {}", overworld.dimension().location(), player.getScoreboardName());
        return client;
    }

    /** boot(), then 20 server ticks a second until a line "stop" is read or the input ends. */
    public static void main(String[] args) throws InterruptedException {
        MinecraftServer server = boot().getSingleplayerServer();
        running = true;
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.trim().equals("stop")) break;
                }
            } catch (IOException e) {
                LOGGER.warn("Console input failed", e);
            }
            running = false;
        }, "Console");
        console.setDaemon(true);
        console.start();
        LOGGER.info("Ticking at 20 ticks a second; type stop to quit");
        long next = System.nanoTime();
        while (running) {
            server.tickServer();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        LOGGER.info("Stopping after {} ticks", server.getTickCount());
    }
}
