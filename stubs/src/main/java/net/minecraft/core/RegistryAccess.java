// Stand-in for Minecraft's RegistryAccess (net.minecraft): the built-in registries plus the data-driven damage types.
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ClasspathData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistryAccess {
    /** The game's vanilla damage types: id and death message id. */
    private static final String VANILLA_DAMAGE_TYPES = "on_fire=onFire lava=lava cactus=cactus fall=fall magic=magic "
            + "wither=wither freeze=freeze player_attack=player arrow=arrow fireball=fireball unattributed_fireball=onFire "
            + "explosion=explosion player_explosion=explosion.player";
    private static RegistryAccess server;
    private final Map<Identifier, Registry<?>> registries = new HashMap<>();

    /** Builds the registries afresh: the built-in ones, and the damage types from code and from data/<ns>/damage_type/*.json. */
    public RegistryAccess() {
        for (Registry<?> r : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE,
                BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.PARTICLE_TYPE,
                BuiltInRegistries.POTION, BuiltInRegistries.GAME_EVENT, BuiltInRegistries.DATA_COMPONENT_TYPE)) {
            registries.put(r.key().location(), r);
        }
        Registry<DamageType> damageTypes = new Registry<>(Registries.DAMAGE_TYPE, null);
        for (String entry : VANILLA_DAMAGE_TYPES.split(" ")) {
            String[] kv = entry.split("=");
            damageTypes.add(Identifier.withDefaultNamespace(kv[0]), new DamageType(kv[1], 0.1f));
        }
        ClasspathData.data("damage_type").forEach((id, json) -> {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            if (!damageTypes.containsKey(id)) {
                damageTypes.add(id, new DamageType(o.get("message_id").getAsString(),
                        o.has("exhaustion") ? o.get("exhaustion").getAsFloat() : 0f));
            }
        });
        registries.put(Registries.DAMAGE_TYPE.location(), damageTypes);
    }

    /** The registries shared by the game's server and levels, built on first use. */
    public static synchronized RegistryAccess server() {
        if (server == null) server = new RegistryAccess();
        return server;
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
        Registry<T> r = (Registry<T>) registries.get(key.location());
        if (r == null) throw new IllegalStateException("Missing registry: " + key.location());
        return r;
    }
}
