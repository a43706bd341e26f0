// Stand-in for Minecraft's WeatheringCopperItems (net.minecraft): the eight weathering and waxed forms of a copper item.
package net.minecraft.world.item;

import java.util.List;

public record WeatheringCopperItems(Item unaffected, Item exposed, Item weathered, Item oxidized,
        Item waxed, Item waxedExposed, Item waxedWeathered, Item waxedOxidized) {
    public List<Item> asList() {
        return List.of(unaffected, exposed, weathered, oxidized, waxed, waxedExposed, waxedWeathered, waxedOxidized);
    }
}
