// Stand-in for Minecraft's EntityTypes (net.minecraft): the vanilla entity kinds, registered from their static fields.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;

public final class EntityTypes {
    public static final EntityType<SulfurCube> SULFUR_CUBE = register("sulfur_cube", SulfurCube::new, 0.5f, 0.5f, false);
    public static final EntityType<Player> PLAYER = register("player", (t, l) -> null, 0.6f, 1.8f, false);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25f, 0.25f, false);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block", FallingBlockEntity::new, 0.98f, 0.98f, false);
    public static final EntityType<PrimedTnt> TNT = register("tnt", PrimedTnt::new, 0.98f, 0.98f, true);
    public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, 0.5f, 0.5f, false);
    public static final EntityType<LargeFireball> FIREBALL = register("fireball", LargeFireball::new, 1.0f, 1.0f, false);
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = register("area_effect_cloud", AreaEffectCloud::new, 6.0f, 0.5f, true);
    public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new, 0.6f, 1.7f, false);
    /** Plain walking mobs (spawn eggs and tests), with no behaviour of their own beyond Mob's; the skeleton also shoots. */
    public static final EntityType<Mob> PIG = register("pig", (t, l) -> new Mob(t, l) {}, 0.9f, 0.9f, false);
    public static final EntityType<Mob> ZOMBIE = register("zombie", (t, l) -> new Mob(t, l) {}, 0.6f, 1.95f, false);
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Skeleton::new, 0.6f, 1.99f, false);

    private static <T extends Entity> EntityType<T> register(String id, EntityType.EntityFactory<T> factory, float w, float h, boolean fireImmune) {
        EntityDimensions dims = EntityDimensions.scalable(w, h);
        // Only the player gets its own eye height, and the rest take 0.85 of their height;
        // Minecraft sets separate eye heights for zombies, skeletons, items, TNT and arrows.
        if (id.equals("player")) dims = dims.withEyeHeight(1.62f);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(id), new EntityType<>(id, factory, dims, fireImmune));
    }

    private EntityTypes() {
    }
}
