// Stand-in for Minecraft's DynamicGameEventListener (net.minecraft): adds a moving listener to a level and removes it.
package net.minecraft.world.level.gameevent;

import net.minecraft.server.level.ServerLevel;

public class DynamicGameEventListener<T extends GameEventListener> {
    private final T listener;

    public DynamicGameEventListener(T listener) {
        this.listener = listener;
    }

    public void add(ServerLevel level) {
        if (!level.gameEventListeners.contains(listener)) level.gameEventListeners.add(listener);
    }

    public void remove(ServerLevel level) {
        level.gameEventListeners.remove(listener);
    }

    /** Listeners are found by their position source at each event, so a move only keeps the registration. */
    public void move(ServerLevel level) {
        add(level);
    }
}
