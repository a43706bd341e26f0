// Stand-in for Minecraft's MinecraftServer (net.minecraft): the integrated server's levels, players, task queue and tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Scoreboard scoreboard = new Scoreboard();
    private final Commands commands = new Commands();
    private int tickCount;

    public void addLevel(ServerLevel level) {
        levels.put(level.dimension(), level);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
    }

    /** Queues a task; tickServer runs it at the start of the next tick. */
    public void execute(Runnable task) {
        // Always queued here, while the game runs a task at once when execute is called on the
        // server thread.
        tasks.add(task);
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One server tick: queued tasks, then each level's tick, then END_SERVER_TICK. */
    public void tickServer() {
        // Fabric's START_SERVER_TICK is not fired here, unlike in the game.
        tickCount++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        for (ServerLevel level : levels.values()) level.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public Commands getCommands() {
        return commands;
    }
}
