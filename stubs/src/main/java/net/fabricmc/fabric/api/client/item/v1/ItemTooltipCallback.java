// Stand-in for Fabric API's ItemTooltipCallback: run over an item stack's tooltip lines.
package net.fabricmc.fabric.api.client.item.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemTooltipCallback {
    Event<ItemTooltipCallback> EVENT = new Event<>(ls -> (stack, context, flag, lines) -> {
        for (ItemTooltipCallback l : ls) l.getTooltip(stack, context, flag, lines);
    });

    /** context and flag are the game's tooltip context and flag, which no caller here reads (may be null). */
    void getTooltip(ItemStack stack, Object context, Object flag, List<Component> lines);
}
