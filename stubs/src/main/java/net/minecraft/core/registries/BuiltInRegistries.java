// Stand-in for Minecraft's BuiltInRegistries (net.minecraft): the static registries as maps, written from the mod's calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.gameevent.GameEvent;

public final class BuiltInRegistries {
    private static final Identifier AIR = Identifier.withDefaultNamespace("air");
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, AIR);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, AIR);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE, null);
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT, null);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT, null);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>(Registries.PARTICLE_TYPE, null);
    public static final Registry<Potion> POTION = new Registry<>(Registries.POTION, null);
    public static final Registry<GameEvent> GAME_EVENT = new Registry<>(Registries.GAME_EVENT, null);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>(Registries.DATA_COMPONENT_TYPE, null);

    static {
        // Like the game's bootstrap: the vanilla content classes register themselves from their static fields.
        for (String c : new String[]{"world.level.block.Blocks", "world.item.Items", "world.entity.EntityTypes",
                "world.effect.MobEffects", "sounds.SoundEvents", "core.particles.ParticleTypes",
                "world.level.gameevent.GameEvent", "core.component.DataComponents"}) {
            try {
                // Touching any registry here loads all the listed content classes, unlike
                // Minecraft, where Bootstrap.bootStrap fills and then freezes the registries; the
                // loaded classes register into the fields above, which are already set because
                // static initialisers run in order.
                Class.forName("net.minecraft." + c, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        }
    }

    private BuiltInRegistries() {}
}
