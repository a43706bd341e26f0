// Stand-in for Minecraft's CartographyTableMenu (net.minecraft): map, material and result slots plus the player's inventory, valid at its block.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Blocks;

public class CartographyTableMenu extends AbstractContainerMenu {
    public CartographyTableMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId, inventory, access, Blocks.CARTOGRAPHY_TABLE, 3);
    }
}
