// Stand-in for Minecraft's ContainerHelper (net.minecraft): list slot helpers and saving a stack list.
package net.minecraft.world;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Saved entries nest the stack under Stack beside Slot, whereas the game writes the stack's own
 * fields and Slot together in one entry, so the two save layouts differ.
 */
public final class ContainerHelper {
    private ContainerHelper() {
    }

    public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
        if (slot < 0 || slot >= items.size() || amount <= 0 || items.get(slot).isEmpty()) return ItemStack.EMPTY;
        return items.get(slot).split(amount);
    }

    public static ItemStack takeItem(List<ItemStack> items, int slot) {
        if (slot < 0 || slot >= items.size()) return ItemStack.EMPTY;
        return items.set(slot, ItemStack.EMPTY);
    }

    /** Writes the non-empty stacks as list "Items", each with its "Slot". */
    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        ValueOutput.ValueOutputList list = output.childrenList("Items");
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (stack.isEmpty()) continue;
            ValueOutput entry = list.addChild();
            entry.putByte("Slot", (byte) i);
            entry.store("Stack", ItemStack.CODEC, stack);
        }
    }

    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        for (ValueInput entry : input.childrenListOrEmpty("Items")) {
            int slot = entry.getByteOr("Slot", (byte) -1) & 255;
            if (slot < items.size()) items.set(slot, entry.read("Stack", ItemStack.CODEC).orElse(ItemStack.EMPTY));
        }
    }
}
