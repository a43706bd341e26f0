// Stand-in for Minecraft's AbstractFurnaceMenu (net.minecraft): input, fuel and result slots plus four timer values.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;

    protected AbstractFurnaceMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        super(containerId);
        this.container = container;
        this.data = data;
        addSlots(container);
        addStandardInventorySlots(inventory);
        addDataSlots(data);
    }

    /** Data order: lit time left, lit total, cooking progress, cooking total. */
    public boolean isLit() {
        return data.get(0) > 0;
    }

    public float getBurnProgress() {
        int total = data.get(3);
        return total <= 0 ? 0 : Math.min(1f, (float) data.get(2) / total);
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }
}
