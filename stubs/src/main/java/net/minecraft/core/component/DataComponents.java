// Stand-in for Minecraft's DataComponents (net.minecraft): the item component keys the mod uses, registered by id.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.JukeboxPlayable;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;

public final class DataComponents {
    public static final DataComponentType<CustomData> BUCKET_ENTITY_DATA = register("bucket_entity_data");
    public static final DataComponentType<CookingFuel> COOKING_FUEL = register("cooking_fuel");
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = register("custom_model_data");
    public static final DataComponentType<DyeColor> DYE = register("dye");
    public static final DataComponentType<JukeboxPlayable> JUKEBOX_PLAYABLE = register("jukebox_playable");

    private DataComponents() {}

    private static <T> DataComponentType<T> register(String id) {
        // Each type here carries no codec, unlike most of Minecraft's component types, which have
        // one for saving and syncing.
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(id), new DataComponentType<>());
    }
}
