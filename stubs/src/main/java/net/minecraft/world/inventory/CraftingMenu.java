// Stand-in for Minecraft's CraftingMenu (net.minecraft): a 3x3 grid and a result slot plus the player's inventory, valid at its block.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Blocks;

public class CraftingMenu extends AbstractContainerMenu {
    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId, inventory, access, Blocks.CRAFTING_TABLE, 10);
    }
}
