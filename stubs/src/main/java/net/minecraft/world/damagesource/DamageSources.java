// Stand-in for Minecraft's DamageSources (net.minecraft): ready-made sources from the damage type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess registries) { types = registries.lookupOrThrow(Registries.DAMAGE_TYPE); }

    public DamageSource source(String vanillaId, Entity direct, Entity causing) {
        return new DamageSource(types.getOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE,
                Identifier.withDefaultNamespace(vanillaId))), direct, causing);
    }

    private DamageSource source(String vanillaId) { return source(vanillaId, null, null); }
    public DamageSource fall() { return source("fall"); }
    public DamageSource magic() { return source("magic"); }
    public DamageSource cactus() { return source("cactus"); }
    public DamageSource onFire() { return source("on_fire"); }
    public DamageSource lava() { return source("lava"); }
    public DamageSource freeze() { return source("freeze"); }
    public DamageSource wither() { return source("wither"); }
    public DamageSource playerAttack(Player player) { return source("player_attack", player, player); }

    /**
     * Picks player_explosion only when the cause is a Player; the game picks it whenever both the
     * direct and the causing entity are present.
     */
    public DamageSource explosion(Entity direct, Entity causing) {
        return source(causing instanceof Player ? "player_explosion" : "explosion", direct, causing);
    }

    public DamageSource fireball(Entity fireball, Entity owner) {
        return source(owner == null ? "unattributed_fireball" : "fireball", fireball, owner);
    }

    public DamageSource arrow(Entity arrow, Entity owner) { return source("arrow", arrow, owner); }
}
