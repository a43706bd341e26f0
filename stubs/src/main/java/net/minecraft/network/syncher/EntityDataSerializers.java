// Stand-in for Minecraft's EntityDataSerializers (net.minecraft): the synced value kinds the mod uses.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>(v -> v);
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>(v -> v);
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>(ItemStack::copy);

    private EntityDataSerializers() {}
}
