// Stand-in for Minecraft's SmithingMenu (net.minecraft): template, base, addition and result slots plus the player's inventory, valid at its block.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Blocks;

public class SmithingMenu extends AbstractContainerMenu {
    public SmithingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(containerId, inventory, access, Blocks.SMITHING_TABLE, 4);
    }
}
