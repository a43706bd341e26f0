// Stand-in for Minecraft's DamageSource (net.minecraft): a damage type with the entities behind it, written from the mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;

    /**
     * causingEntity is dropped here, whereas the game's DamageSource keeps it and returns it from
     * getEntity.
     */
    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
    }

    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public Entity getDirectEntity() { return directEntity; }
    public DamageType type() { return type.value(); }
    public boolean is(TagKey<DamageType> tag) { return type.is(tag); }

    @Override
    public String toString() {
        return "DamageSource (" + type.unwrapKey().map(k -> k.location().toString()).orElse(type.value().msgId()) + ")";
    }
}
