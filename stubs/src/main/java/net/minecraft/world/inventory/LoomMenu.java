// Stand-in for Minecraft's LoomMenu (net.minecraft): banner, dye, pattern and result slots plus the player's inventory, valid at its block.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;

public class LoomMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public LoomMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId);
        this.access = access;
        addSlots(new SimpleContainer(4));
        addStandardInventorySlots(inventory);
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, Blocks.LOOM);
    }
}
