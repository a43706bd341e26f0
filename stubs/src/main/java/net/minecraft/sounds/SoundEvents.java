// Stand-in for Minecraft's SoundEvents (net.minecraft): the sounds the mod plays, registered by id, written from the mod's calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("amethyst_block_chime");
    public static final SoundEvent AMETHYST_BLOCK_HIT = register("amethyst_block_hit");
    public static final SoundEvent AMETHYST_BLOCK_STEP = register("amethyst_block_step");
    public static final SoundEvent AMETHYST_CLUSTER_STEP = register("amethyst_cluster_step");
    public static final SoundEvent BARREL_OPEN = register("barrel_open");
    public static final SoundEvent BASALT_BREAK = register("basalt_break");
    public static final SoundEvent BEACON_ACTIVATE = register("beacon_activate");
    public static final SoundEvent BEACON_DEACTIVATE = register("beacon_deactivate");
    public static final SoundEvent BLAZE_SHOOT = register("blaze_shoot");
    public static final SoundEvent CHEST_OPEN = register("chest_open");
    public static final SoundEvent DEEPSLATE_BREAK = register("deepslate_break");
    public static final SoundEvent DEEPSLATE_HIT = register("deepslate_hit");
    public static final SoundEvent DEEPSLATE_PLACE = register("deepslate_place");
    public static final SoundEvent DRAGON_FIREBALL_EXPLODE = register("dragon_fireball_explode");
    public static final SoundEvent DYE_USE = register("dye_use");
    public static final SoundEvent GENERIC_EAT = register("generic_eat");
    public static final SoundEvent MACE_SMASH_GROUND = register("mace_smash_ground");
    public static final SoundEvent MACE_SMASH_GROUND_HEAVY = register("mace_smash_ground_heavy");
    public static final SoundEvent NETHER_BRICKS_BREAK = register("nether_bricks_break");
    public static final SoundEvent NETHER_BRICKS_PLACE = register("nether_bricks_place");
    public static final SoundEvent PLAYER_ATTACK_STRONG = register("player_attack_strong");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = register("respawn_anchor_charge");
    public static final SoundEvent SHEEP_SHEAR = register("sheep_shear");
    public static final SoundEvent STONE_BREAK = register("stone_break");
    public static final SoundEvent STONE_PLACE = register("stone_place");
    public static final SoundEvent TNT_PRIMED = register("tnt_primed");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = registerForHolder("generic_explode");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BANJO = registerForHolder("note_block_banjo");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASEDRUM = registerForHolder("note_block_basedrum");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASS = registerForHolder("note_block_bass");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BELL = registerForHolder("note_block_bell");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BIT = registerForHolder("note_block_bit");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_CHIME = registerForHolder("note_block_chime");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_COW_BELL = registerForHolder("note_block_cow_bell");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_DIDGERIDOO = registerForHolder("note_block_didgeridoo");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_FLUTE = registerForHolder("note_block_flute");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_GUITAR = registerForHolder("note_block_guitar");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_HARP = registerForHolder("note_block_harp");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_HAT = registerForHolder("note_block_hat");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_IRON_XYLOPHONE = registerForHolder("note_block_iron_xylophone");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_PLING = registerForHolder("note_block_pling");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_SNARE = registerForHolder("note_block_snare");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_TRUMPET = registerForHolder("note_block_trumpet");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_XYLOPHONE = registerForHolder("note_block_xylophone");

    private SoundEvents() {}
    private static SoundEvent register(String id) { return registerForHolder(id).value(); }

    private static Holder.Reference<SoundEvent> registerForHolder(String id) {
        Identifier location = Identifier.withDefaultNamespace(id);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, location, SoundEvent.createVariableRangeEvent(location));
    }
}
