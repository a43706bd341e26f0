// Stand-in for Minecraft's BlastFurnaceMenu (net.minecraft): a furnace-style menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class BlastFurnaceMenu extends AbstractFurnaceMenu {
    public BlastFurnaceMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        // Unlike Minecraft, this stub sets no menu type or blasting recipe type.
        super(containerId, inventory, container, data);
    }
}
