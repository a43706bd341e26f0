// Stand-in for Minecraft's LoomMenu (net.minecraft): banner, dye, pattern and result slots plus the player's inventory, valid at its block.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Blocks;

public class LoomMenu extends AbstractContainerMenu {
    public LoomMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId, inventory, access, Blocks.LOOM, 4);
    }
}
