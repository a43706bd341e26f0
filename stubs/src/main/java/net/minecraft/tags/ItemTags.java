// Stand-in for Minecraft's ItemTags (net.minecraft): tag membership as plain sets, written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

public final class ItemTags {
    /** The blocks a sulfur cube can wear: those the mod gives a body or staff power. */
    public static final TagKey<Item> SULFUR_CUBE_SWALLOWABLE = TagKey.of(Registries.ITEM, "sulfur_cube_swallowable",
            "anvil chipped_anvil damaged_anvil barrel blast_furnace bookshelf cactus calibrated_sculk_sensor cartography_table "
                    + "chest cinnabar command_block copper_bulb crafting_table diamond_block emerald_block enchanting_table "
                    + "furnace gold_block grindstone heavy_core honey_block iron_block jukebox loom netherite_block note_block "
                    + "raw_gold_block raw_iron_block redstone_block redstone_lamp sculk_sensor slime_block smithing_table smoker "
                    + "snow_block spawner stonecutter tnt glowstone amethyst_block basalt polished_basalt smooth_basalt blackstone "
                    + "polished_blackstone polished_blackstone_bricks cracked_polished_blackstone_bricks gilded_blackstone "
                    + "cobblestone mossy_cobblestone stone smooth_stone stone_bricks mossy_stone_bricks chiseled_stone_bricks "
                    + "deepslate cobbled_deepslate polished_deepslate deepslate_bricks cracked_deepslate_bricks deepslate_tiles "
                    + "chiseled_deepslate magma_block");

    private ItemTags() {}
}
