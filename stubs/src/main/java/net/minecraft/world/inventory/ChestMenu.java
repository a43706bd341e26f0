// Stand-in for Minecraft's ChestMenu (net.minecraft): rows of 9 container slots plus the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(int containerId, Inventory inventory, Container container, int rows) {
        super(containerId);
        this.container = container;
        this.rows = rows;
        // Unlike Minecraft's ChestMenu, this neither checks the container's size nor calls
        // container.startOpen.
        for (int i = 0; i < rows * 9; i++) addSlot(new Slot(container, i));
        addStandardInventorySlots(inventory);
    }

    public static ChestMenu threeRows(int containerId, Inventory inventory, Container container) {
        return new ChestMenu(containerId, inventory, container, 3);
    }

    public int getRowCount() {
        return rows;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }
}
