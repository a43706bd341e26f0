// Stand-in for Minecraft's Blocks (net.minecraft): the vanilla blocks the mod names, registered into BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block.Properties;
import net.minecraft.world.level.material.Fluids;

/**
 * Registers the named vanilla blocks by id as the fields initialise, each with its explosion
 * resistance. Most are plain Block instances with no block states or block entities, where
 * Minecraft gives many of them, such as logs, anvils, chests and furnaces, their own classes,
 * states and behaviour.
 */
public final class Blocks {
    public static final Block AIR = reg("air", new Block(Properties.of().air()));
    public static final Block STONE = solid("stone", 6);
    public static final Block SMOOTH_STONE = solid("smooth_stone", 6);
    public static final Block STONE_BRICKS = solid("stone_bricks", 6);
    public static final Block MOSSY_STONE_BRICKS = solid("mossy_stone_bricks", 6);
    public static final Block CHISELED_STONE_BRICKS = solid("chiseled_stone_bricks", 6);
    public static final Block COBBLESTONE = solid("cobblestone", 6);
    public static final Block MOSSY_COBBLESTONE = solid("mossy_cobblestone", 6);
    public static final Block STONE_STAIRS = stairs("stone_stairs", 6);
    public static final Block COBBLESTONE_STAIRS = stairs("cobblestone_stairs", 6);
    public static final Block MOSSY_COBBLESTONE_STAIRS = stairs("mossy_cobblestone_stairs", 6);
    public static final Block STONE_BRICK_STAIRS = stairs("stone_brick_stairs", 6);
    public static final Block MOSSY_STONE_BRICK_STAIRS = stairs("mossy_stone_brick_stairs", 6);
    public static final Block DEEPSLATE = solid("deepslate", 6);
    public static final Block COBBLED_DEEPSLATE = solid("cobbled_deepslate", 6);
    public static final Block POLISHED_DEEPSLATE = solid("polished_deepslate", 6);
    public static final Block DEEPSLATE_BRICKS = solid("deepslate_bricks", 6);
    public static final Block CRACKED_DEEPSLATE_BRICKS = solid("cracked_deepslate_bricks", 6);
    public static final Block DEEPSLATE_TILES = solid("deepslate_tiles", 6);
    public static final Block CHISELED_DEEPSLATE = solid("chiseled_deepslate", 6);
    public static final Block COBBLED_DEEPSLATE_STAIRS = stairs("cobbled_deepslate_stairs", 6);
    public static final Block POLISHED_DEEPSLATE_STAIRS = stairs("polished_deepslate_stairs", 6);
    public static final Block DEEPSLATE_BRICK_STAIRS = stairs("deepslate_brick_stairs", 6);
    public static final Block DEEPSLATE_TILE_STAIRS = stairs("deepslate_tile_stairs", 6);
    public static final Block BLACKSTONE = solid("blackstone", 6);
    public static final Block GILDED_BLACKSTONE = solid("gilded_blackstone", 6);
    public static final Block POLISHED_BLACKSTONE = solid("polished_blackstone", 6);
    public static final Block POLISHED_BLACKSTONE_BRICKS = solid("polished_blackstone_bricks", 6);
    public static final Block CRACKED_POLISHED_BLACKSTONE_BRICKS = solid("cracked_polished_blackstone_bricks", 6);
    public static final Block BASALT = solid("basalt", 4.2f);
    public static final Block POLISHED_BASALT = solid("polished_basalt", 4.2f);
    public static final Block NETHERRACK = solid("netherrack", 0.4f);
    public static final Block MAGMA_BLOCK = reg("magma_block", new Block(Properties.of().strength(0.5f).lightLevel(3)));
    public static final Block BEDROCK = solid("bedrock", 3600000);
    public static final Block OBSIDIAN = solid("obsidian", 1200);
    public static final Block OAK_LOG = solid("oak_log", 2);
    public static final Block TUBE_CORAL_BLOCK = solid("tube_coral_block", 6);
    public static final Block AMETHYST_BLOCK = solid("amethyst_block", 1.5f);
    public static final Block GLOWSTONE = reg("glowstone", new Block(Properties.of().strength(0.3f).lightLevel(15)));
    public static final Block BOOKSHELF = solid("bookshelf", 1.5f);
    public static final Block REDSTONE_BLOCK = reg("redstone_block", new Block(Properties.of().strength(6).signal(15)));
    public static final Block POWDER_SNOW = reg("powder_snow", new Block(Properties.of().strength(0.25f).noCollision()));
    public static final Block WATER = reg("water", new LiquidBlock(Fluids.WATER, Properties.of().strength(100).replaceable()));
    public static final Block LAVA = reg("lava",
            new LiquidBlock(Fluids.LAVA, Properties.of().strength(100).lightLevel(15).replaceable()));
    public static final Block LIGHT = reg("light", new LightBlock(Properties.of().strength(3600000.8f).replaceable()));
    public static final Block ENCHANTING_TABLE = reg("enchanting_table",
            new EnchantingTableBlock(Properties.of().strength(1200).lightLevel(7)));
    public static final Block ANVIL = solid("anvil", 1200);
    public static final Block CHIPPED_ANVIL = solid("chipped_anvil", 1200);
    public static final Block DAMAGED_ANVIL = solid("damaged_anvil", 1200);
    public static final Block BARREL = solid("barrel", 2.5f);
    public static final Block BLAST_FURNACE = solid("blast_furnace", 3.5f);
    public static final Block CACTUS = solid("cactus", 0.4f);
    public static final Block SCULK_SENSOR = reg("sculk_sensor", new Block(Properties.of().strength(1.5f).lightLevel(1)));
    public static final Block CALIBRATED_SCULK_SENSOR = reg("calibrated_sculk_sensor", new Block(Properties.of().strength(1.5f).lightLevel(1)));
    public static final Block CARTOGRAPHY_TABLE = solid("cartography_table", 2.5f);
    public static final Block CHEST = solid("chest", 2.5f);
    public static final Block CINNABAR = solid("cinnabar", 6);
    public static final Block COMMAND_BLOCK = solid("command_block", 3600000);
    /**
     * The eight copper bulbs are plain blocks here. Minecraft's copper bulbs have LIT and POWERED
     * states and give light when lit, and the unwaxed ones age over time.
     */
    public static final Block COPPER_BULB = solid("copper_bulb", 6);
    public static final Block EXPOSED_COPPER_BULB = solid("exposed_copper_bulb", 6);
    public static final Block WEATHERED_COPPER_BULB = solid("weathered_copper_bulb", 6);
    public static final Block OXIDIZED_COPPER_BULB = solid("oxidized_copper_bulb", 6);
    public static final Block WAXED_COPPER_BULB = solid("waxed_copper_bulb", 6);
    public static final Block WAXED_EXPOSED_COPPER_BULB = solid("waxed_exposed_copper_bulb", 6);
    public static final Block WAXED_WEATHERED_COPPER_BULB = solid("waxed_weathered_copper_bulb", 6);
    public static final Block WAXED_OXIDIZED_COPPER_BULB = solid("waxed_oxidized_copper_bulb", 6);
    public static final Block CRAFTING_TABLE = solid("crafting_table", 2.5f);
    public static final Block DIAMOND_BLOCK = solid("diamond_block", 6);
    public static final Block EMERALD_BLOCK = solid("emerald_block", 6);
    public static final Block FURNACE = solid("furnace", 3.5f);
    public static final Block GOLD_BLOCK = solid("gold_block", 6);
    public static final Block GRINDSTONE = solid("grindstone", 6);
    public static final Block HEAVY_CORE = solid("heavy_core", 1200);
    public static final Block HONEY_BLOCK = solid("honey_block", 0);
    public static final Block IRON_BLOCK = solid("iron_block", 6);
    public static final Block JUKEBOX = solid("jukebox", 6);
    public static final Block LOOM = solid("loom", 2.5f);
    public static final Block NETHERITE_BLOCK = solid("netherite_block", 1200);
    public static final Block NOTE_BLOCK = solid("note_block", 0.8f);
    public static final Block RAW_GOLD_BLOCK = solid("raw_gold_block", 6);
    public static final Block RAW_IRON_BLOCK = solid("raw_iron_block", 6);
    /**
     * Minecraft's redstone lamp has a LIT state and gives light 15 when lit; here it has no states
     * and gives no light.
     */
    public static final Block REDSTONE_LAMP = solid("redstone_lamp", 0.3f);
    public static final Block SLIME_BLOCK = solid("slime_block", 0);
    public static final Block SMITHING_TABLE = solid("smithing_table", 2.5f);
    public static final Block SMOKER = solid("smoker", 3.5f);
    public static final Block SNOW_BLOCK = solid("snow_block", 0.2f);
    public static final Block SPAWNER = solid("spawner", 5);
    public static final Block STONECUTTER = solid("stonecutter", 3.5f);
    public static final Block TNT = solid("tnt", 0);
    public static final Block POTENT_SULFUR = reg("potent_sulfur", new PotentSulfurBlock(Properties.of().strength(6)));

    private Blocks() {
    }

    private static Block solid(String name, float resistance) {
        return reg(name, new Block(Properties.of().strength(resistance)));
    }

    /**
     * These stairs carry only FACING, while Minecraft's stairs also have HALF, SHAPE and
     * WATERLOGGED.
     */
    private static Block stairs(String name, float resistance) {
        return reg(name, new StairBlock(Properties.of().strength(resistance)));
    }

    private static Block reg(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
