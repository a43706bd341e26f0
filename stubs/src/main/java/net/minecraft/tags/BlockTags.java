// Stand-in for Minecraft's BlockTags (net.minecraft): tag membership as plain sets, written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * Fixed here, unlike the game's data-loaded tag, and lacking its stripped woods and stripped
     * hyphae.
     */
    public static final TagKey<Block> LOGS = TagKey.of(Registries.BLOCK, "logs",
            "oak_log spruce_log birch_log jungle_log acacia_log dark_oak_log mangrove_log cherry_log pale_oak_log "
                    + "oak_wood spruce_wood birch_wood jungle_wood acacia_wood dark_oak_wood mangrove_wood cherry_wood pale_oak_wood "
                    + "stripped_oak_log stripped_spruce_log stripped_birch_log stripped_jungle_log stripped_acacia_log "
                    + "stripped_dark_oak_log stripped_mangrove_log stripped_cherry_log stripped_pale_oak_log "
                    + "crimson_stem warped_stem stripped_crimson_stem stripped_warped_stem crimson_hyphae warped_hyphae");
    public static final TagKey<Block> CORAL_BLOCKS = TagKey.of(Registries.BLOCK, "coral_blocks",
            "tube_coral_block brain_coral_block bubble_coral_block fire_coral_block horn_coral_block");

    private BlockTags() {}
}
