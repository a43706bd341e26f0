// Stand-in for Minecraft's ServerPlayer (net.minecraft): the server's player with its game mode, menus, messages and advancements.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode;
    private final PlayerAdvancements advancements;
    /** The overlay (action bar) messages sent to this player, oldest first. */
    public final List<Component> overlayMessages = new ArrayList<>();
    private int containerCounter;
    /** The open menu's title, as the game sends it to the client. */
    public Component menuTitle;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.gameMode = new ServerPlayerGameMode(this);
        this.advancements = new PlayerAdvancements(this);
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public void sendOverlayMessage(Component message) {
        overlayMessages.add(message);
    }

    /** Opens the provider's menu as this player's open container menu. */
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        menuTitle = provider.getDisplayName();
        return containerMenu == null ? OptionalInt.empty() : OptionalInt.of(containerCounter);
    }

    /** Movement comes from the client, so the server does not move its players by physics. */
    @Override
    protected boolean isControlledByLocalInstance() {
        return false;
    }
}
