// Stand-in for Minecraft's DamageTypeTags (net.minecraft): tag membership as plain sets, written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_FIRE = TagKey.of(Registries.DAMAGE_TYPE, "is_fire",
            "in_fire campfire on_fire lava hot_floor unattributed_fireball fireball");

    private DamageTypeTags() {}
}
