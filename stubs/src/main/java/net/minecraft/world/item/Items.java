// Stand-in for Minecraft's Items (net.minecraft): the vanilla items the mod and its host use, registered into BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = item("air", Item::new, new Item.Properties());
    public static final Item ANVIL = block(Blocks.ANVIL);
    public static final Item CHIPPED_ANVIL = block(Blocks.CHIPPED_ANVIL);
    public static final Item DAMAGED_ANVIL = block(Blocks.DAMAGED_ANVIL);
    public static final Item BARREL = block(Blocks.BARREL);
    public static final Item BLAST_FURNACE = block(Blocks.BLAST_FURNACE);
    public static final Item BOOKSHELF = block(Blocks.BOOKSHELF);
    public static final Item CACTUS = block(Blocks.CACTUS);
    public static final Item CALIBRATED_SCULK_SENSOR = block(Blocks.CALIBRATED_SCULK_SENSOR);
    public static final Item CARTOGRAPHY_TABLE = block(Blocks.CARTOGRAPHY_TABLE);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item CINNABAR = block(Blocks.CINNABAR);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item COMMAND_BLOCK = block(Blocks.COMMAND_BLOCK);
    public static final WeatheringCopperItems COPPER_BULB = new WeatheringCopperItems(block(Blocks.COPPER_BULB),
            block(Blocks.EXPOSED_COPPER_BULB), block(Blocks.WEATHERED_COPPER_BULB), block(Blocks.OXIDIZED_COPPER_BULB),
            block(Blocks.WAXED_COPPER_BULB), block(Blocks.WAXED_EXPOSED_COPPER_BULB),
            block(Blocks.WAXED_WEATHERED_COPPER_BULB), block(Blocks.WAXED_OXIDIZED_COPPER_BULB));
    public static final Item CRAFTING_TABLE = block(Blocks.CRAFTING_TABLE);
    public static final Item DIAMOND_BLOCK = block(Blocks.DIAMOND_BLOCK);
    public static final Item EMERALD_BLOCK = block(Blocks.EMERALD_BLOCK);
    public static final Item ENCHANTING_TABLE = block(Blocks.ENCHANTING_TABLE);
    public static final Item FURNACE = block(Blocks.FURNACE);
    public static final Item GOLD_BLOCK = block(Blocks.GOLD_BLOCK);
    public static final Item GRINDSTONE = block(Blocks.GRINDSTONE);
    public static final Item HEAVY_CORE = block(Blocks.HEAVY_CORE);
    public static final Item HONEY_BLOCK = block(Blocks.HONEY_BLOCK);
    public static final Item IRON_BLOCK = block(Blocks.IRON_BLOCK);
    public static final Item JUKEBOX = block(Blocks.JUKEBOX);
    public static final Item LOOM = block(Blocks.LOOM);
    public static final Item NETHERITE_BLOCK = block(Blocks.NETHERITE_BLOCK);
    public static final Item NOTE_BLOCK = block(Blocks.NOTE_BLOCK);
    public static final Item POTENT_SULFUR = block(Blocks.POTENT_SULFUR);
    public static final Item RAW_GOLD_BLOCK = block(Blocks.RAW_GOLD_BLOCK);
    public static final Item RAW_IRON_BLOCK = block(Blocks.RAW_IRON_BLOCK);
    public static final Item REDSTONE_BLOCK = block(Blocks.REDSTONE_BLOCK);
    public static final Item REDSTONE_LAMP = block(Blocks.REDSTONE_LAMP);
    public static final Item SCULK_SENSOR = block(Blocks.SCULK_SENSOR);
    public static final Item SLIME_BLOCK = block(Blocks.SLIME_BLOCK);
    public static final Item SMITHING_TABLE = block(Blocks.SMITHING_TABLE);
    public static final Item SMOKER = block(Blocks.SMOKER);
    public static final Item SNOW_BLOCK = block(Blocks.SNOW_BLOCK);
    public static final Item SPAWNER = block(Blocks.SPAWNER);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item STONECUTTER = block(Blocks.STONECUTTER);
    public static final Item TNT = block(Blocks.TNT);

    public static final Item ARROW = item("arrow");
    public static final Item BEEF = item("beef");
    public static final Item BOOK = item("book", Item::new, new Item.Properties().enchantable(1));
    public static final Item BUCKET = item("bucket", Item::new, new Item.Properties().stacksTo(16));
    public static final Item COAL = item("coal", Item::new, fuel(1600));
    public static final Item COOKED_BEEF = item("cooked_beef");
    public static final Item DIAMOND = item("diamond");
    public static final Item FLINT_AND_STEEL = item("flint_and_steel", Item::new, new Item.Properties().durability(64));
    public static final Item GUNPOWDER = item("gunpowder");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item LAVA_BUCKET = item("lava_bucket", Item::new, fuel(20000).stacksTo(1).craftRemainder(BUCKET));
    public static final Item MUSIC_DISC_CAT = disc("cat", JukeboxSongs.CAT);
    public static final Item RAW_IRON = item("raw_iron");
    public static final Item SHEARS = item("shears", Item::new, new Item.Properties().durability(238));
    public static final Item STICK = item("stick", Item::new, fuel(100));
    public static final Item SULFUR_CUBE_BUCKET = item("sulfur_cube_bucket",
            p -> new MobBucketItem(EntityTypes.SULFUR_CUBE, p), new Item.Properties().stacksTo(1));
    public static final Item ZOMBIE_SPAWN_EGG = egg("zombie", EntityTypes.ZOMBIE);

    static {
        for (DyeColor color : DyeColor.values()) {
            item(color.getName() + "_dye", Item::new, new Item.Properties().component(DataComponents.DYE, color));
        }
        // Every other block gets its plain block item, as the game's block items do.
        for (Block block : BuiltInRegistries.BLOCK) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(block);
            // Unlike the game, where blocks such as water or fire have no item, every registered
            // block except air gets one here.
            if (block != Blocks.AIR && !BuiltInRegistries.ITEM.containsKey(id)) block(block);
        }
    }

    private Items() {
    }

    private static Item.Properties fuel(int ticks) {
        return new Item.Properties().component(DataComponents.COOKING_FUEL, CookingFuel.ofTicks(ticks));
    }

    private static Item disc(String name, net.minecraft.core.Holder<JukeboxSong> song) {
        return item("music_disc_" + name, Item::new,
                new Item.Properties().stacksTo(1).component(DataComponents.JUKEBOX_PLAYABLE, new JukeboxPlayable(song)));
    }

    private static Item egg(String name, EntityType<?> type) {
        return item(name + "_spawn_egg", p -> new SpawnEggItem(type, p), new Item.Properties());
    }

    /** Block items share their block's id; Block.byItem finds the block by it. */
    private static Item block(Block block) {
        // These are plain Item instances, where Minecraft makes block items BlockItem instances.
        return item(BuiltInRegistries.BLOCK.getKey(block).getPath(), Item::new, new Item.Properties());
    }

    private static Item item(String name) {
        return item(name, Item::new, new Item.Properties());
    }

    private static Item item(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        // Minecraft sets the id on the properties before building the item; here it stays unset,
        // so Item.getId falls back to the registry key after registration.
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), factory.apply(properties));
    }
}
