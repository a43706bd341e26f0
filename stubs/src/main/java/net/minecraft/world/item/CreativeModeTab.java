// Stand-in for Minecraft's CreativeModeTab (net.minecraft): a named tab whose items are built from its own list plus Fabric's additions.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTab {
    private final ResourceKey<CreativeModeTab> key;
    private final Consumer<Output> displayItemsGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    public CreativeModeTab(ResourceKey<CreativeModeTab> key, Component displayName, Consumer<Output> displayItemsGenerator) {
        this.key = key;
        this.displayItemsGenerator = displayItemsGenerator;
    }

    /** Rebuilds the contents: the tab's vanilla items, then every CreativeModeTabEvents.modifyOutputEvent listener of this tab. */
    public void buildContents() {
        displayItems.clear();
        Output output = displayItems::add;
        displayItemsGenerator.accept(output);
        CreativeModeTabEvents.modifyOutputEvent(key).invoker().modifyOutput(output);
    }

    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }

    public interface Output {
        void accept(ItemStack stack);

        default void accept(Item item) {
            accept(new ItemStack(item));
        }
    }
}
