// Stand-in for Minecraft's AbstractContainerMenu (net.minecraft): a menu's slots and data values; nothing is drawn or sent.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    /** What the last broadcastChanges saw: data values, as a client would have them. */
    public final List<Integer> remoteData = new ArrayList<>();

    private ContainerLevelAccess access;
    private Block block;

    protected AbstractContainerMenu(int containerId) {
    }

    /** A workbench menu: its own slots, then the player's; valid while the block is at the access position. */
    protected AbstractContainerMenu(int containerId, Inventory inventory, ContainerLevelAccess access, Block block, int slots) {
        this(containerId);
        this.access = access;
        this.block = block;
        addSlots(new SimpleContainer(slots));
        addStandardInventorySlots(inventory);
    }

    public boolean stillValid(Player player) {
        return access != null && stillValid(access, player, block);
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    protected void addSlots(Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) addSlot(new Slot(container, i));
    }

    /** The player's 27 main slots, then the 9 hotbar slots. */
    protected void addStandardInventorySlots(Inventory inventory) {
        for (int i = 9; i < 36; i++) addSlot(new Slot(inventory, i));
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i));
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i));
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public void broadcastChanges() {
        remoteData.clear();
        for (DataSlot slot : dataSlots) remoteData.add(slot.get());
    }
}
