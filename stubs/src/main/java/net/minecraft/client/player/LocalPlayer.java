// Stand-in for Minecraft's LocalPlayer (net.minecraft.client): the client's player, holding the server player's items and cooldowns.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft's LocalPlayer, which keeps its own inventory synced by packets, this stub reads
 * and writes the server player's inventory, cooldowns and equipment directly.
 */
public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getScoreboardName());
        this.serverPlayer = serverPlayer;
        setPos(serverPlayer.position());
    }

    @Override
    public Inventory getInventory() {
        return serverPlayer.getInventory();
    }

    @Override
    public ItemCooldowns getCooldowns() {
        return serverPlayer.getCooldowns();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return serverPlayer.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        serverPlayer.setItemSlot(slot, stack);
    }
}
