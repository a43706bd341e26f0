// Stand-in for Minecraft's RegistryAccess (net.minecraft): the data-driven registries the mod looks up, damage types
// and enchantments.
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ClasspathData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.enchantment.Enchantment;

public class RegistryAccess {
    /** The vanilla damage types in use: id and death message id. */
    private static final String VANILLA_DAMAGE_TYPES = "on_fire=onFire lava=lava cactus=cactus fall=fall magic=magic "
            + "wither=wither freeze=freeze player_attack=player arrow=arrow fireball=fireball unattributed_fireball=onFire "
            + "explosion=explosion player_explosion=explosion.player";
    private static RegistryAccess server;
    private final Registry<DamageType> damageTypes = new Registry<>(Registries.DAMAGE_TYPE, null);
    private final Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT, null);

    /**
     * Builds the damage types afresh: the vanilla ones, then those of data/<ns>/damage_type/*.json on the class path; and
     * two enchantments that the enchanting table offers.
     */
    public RegistryAccess() {
        enchantments.add(Identifier.withDefaultNamespace("sharpness"), new Enchantment(5));
        enchantments.add(Identifier.withDefaultNamespace("efficiency"), new Enchantment(5));
        for (String entry : VANILLA_DAMAGE_TYPES.split(" ")) {
            String[] kv = entry.split("=");
            damageTypes.add(Identifier.withDefaultNamespace(kv[0]), new DamageType(kv[1], 0.1f));
        }
        ClasspathData.data("damage_type").forEach((id, json) -> {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            if (!damageTypes.containsKey(id)) {
                damageTypes.add(id, new DamageType(o.get("message_id").getAsString(), o.has("exhaustion") ? o.get("exhaustion").getAsFloat() : 0f));
            }
        });
    }

    /** The registries shared by the game's server and levels, built on first use. */
    public static synchronized RegistryAccess server() {
        if (server == null) server = new RegistryAccess();
        return server;
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
        if (key.equals(Registries.ENCHANTMENT)) return (Registry<T>) enchantments;
        if (!key.equals(Registries.DAMAGE_TYPE)) throw new IllegalStateException("Missing registry: " + key.location());
        return (Registry<T>) damageTypes;
    }
}
