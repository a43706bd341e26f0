// Stand-in for Minecraft's MobEffects (net.minecraft): the effects the mod uses, registered by id.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only these seven effects are registered here, unlike Minecraft, which registers every vanilla
 * effect.
 */
public final class MobEffects {
    public static final Holder<MobEffect> SLOWNESS = register("slowness", 0x8BAFE0, 0);
    public static final Holder<MobEffect> MINING_FATIGUE = register("mining_fatigue", 0x4A4217, 0);
    public static final Holder<MobEffect> JUMP_BOOST = register("jump_boost", 0xFDFF84, 0);
    public static final Holder<MobEffect> NAUSEA = register("nausea", 0x551D4A, 0);
    public static final Holder<MobEffect> BLINDNESS = register("blindness", 0x1F1F23, 0);
    public static final Holder<MobEffect> POISON = register("poison", 0x87A363, 25);
    public static final Holder<MobEffect> WITHER = register("wither", 0x736156, 40);

    private MobEffects() {}

    private static Holder<MobEffect> register(String id, int color, int interval) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, Identifier.withDefaultNamespace(id), new MobEffect(color, interval));
    }
}
