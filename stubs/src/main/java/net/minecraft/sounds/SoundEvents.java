// Stand-in for Minecraft's SoundEvents (net.minecraft): the sounds the mod plays, registered by id, written from the mod's calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = reg("amethyst_block_chime");
    public static final SoundEvent AMETHYST_BLOCK_HIT = reg("amethyst_block_hit");
    public static final SoundEvent AMETHYST_BLOCK_STEP = reg("amethyst_block_step");
    public static final SoundEvent AMETHYST_CLUSTER_STEP = reg("amethyst_cluster_step");
    public static final SoundEvent BARREL_OPEN = reg("barrel_open");
    public static final SoundEvent BASALT_BREAK = reg("basalt_break");
    public static final SoundEvent BEACON_ACTIVATE = reg("beacon_activate");
    public static final SoundEvent BEACON_DEACTIVATE = reg("beacon_deactivate");
    public static final SoundEvent BLAZE_SHOOT = reg("blaze_shoot");
    public static final SoundEvent CHEST_OPEN = reg("chest_open");
    public static final SoundEvent DEEPSLATE_BREAK = reg("deepslate_break");
    public static final SoundEvent DEEPSLATE_HIT = reg("deepslate_hit");
    public static final SoundEvent DEEPSLATE_PLACE = reg("deepslate_place");
    public static final SoundEvent DRAGON_FIREBALL_EXPLODE = reg("dragon_fireball_explode");
    public static final SoundEvent DYE_USE = reg("dye_use");
    public static final SoundEvent GENERIC_EAT = reg("generic_eat");
    public static final SoundEvent MACE_SMASH_GROUND = reg("mace_smash_ground");
    public static final SoundEvent MACE_SMASH_GROUND_HEAVY = reg("mace_smash_ground_heavy");
    public static final SoundEvent NETHER_BRICKS_BREAK = reg("nether_bricks_break");
    public static final SoundEvent NETHER_BRICKS_PLACE = reg("nether_bricks_place");
    public static final SoundEvent PLAYER_ATTACK_STRONG = reg("player_attack_strong");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = reg("respawn_anchor_charge");
    public static final SoundEvent SHEEP_SHEAR = reg("sheep_shear");
    public static final SoundEvent STONE_BREAK = reg("stone_break");
    public static final SoundEvent STONE_PLACE = reg("stone_place");
    public static final SoundEvent TNT_PRIMED = reg("tnt_primed");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = holder("generic_explode");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BANJO = holder("note_block_banjo");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASEDRUM = holder("note_block_basedrum");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASS = holder("note_block_bass");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BELL = holder("note_block_bell");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BIT = holder("note_block_bit");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_CHIME = holder("note_block_chime");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_COW_BELL = holder("note_block_cow_bell");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_DIDGERIDOO = holder("note_block_didgeridoo");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_FLUTE = holder("note_block_flute");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_GUITAR = holder("note_block_guitar");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_HARP = holder("note_block_harp");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_HAT = holder("note_block_hat");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_IRON_XYLOPHONE = holder("note_block_iron_xylophone");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_PLING = holder("note_block_pling");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_SNARE = holder("note_block_snare");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_TRUMPET = holder("note_block_trumpet");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_XYLOPHONE = holder("note_block_xylophone");

    private SoundEvents() {}
    private static SoundEvent reg(String id) { return holder(id).value(); }

    private static Holder.Reference<SoundEvent> holder(String id) {
        // Ids here are the lower-case field names, such as minecraft:amethyst_block_chime, while
        // the game's ids are dotted, such as minecraft:block.amethyst_block.chime, so a lookup by
        // the game's id finds nothing here.
        Identifier location = Identifier.withDefaultNamespace(id);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, location, SoundEvent.createVariableRangeEvent(location));
    }
}
