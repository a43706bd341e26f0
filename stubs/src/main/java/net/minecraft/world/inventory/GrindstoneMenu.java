// Stand-in for Minecraft's GrindstoneMenu (net.minecraft): two inputs and a result slot plus the player's inventory, valid at its block.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;

public class GrindstoneMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;

    public GrindstoneMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId);
        this.access = access;
        addSlots(new SimpleContainer(3));
        addStandardInventorySlots(inventory);
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, Blocks.GRINDSTONE);
    }
}
