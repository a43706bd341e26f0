// Stand-in for Minecraft's GrindstoneMenu (net.minecraft): two inputs and a result slot plus the player's inventory, valid at its block.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Blocks;

public class GrindstoneMenu extends AbstractContainerMenu {
    public GrindstoneMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId, inventory, access, Blocks.GRINDSTONE, 3);
    }
}
