// Stand-in for Minecraft's EntityType (net.minecraft): an entity kind with its factory and size.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final String name;

    public EntityType(String name, EntityFactory<T> factory, EntityDimensions dimensions, boolean fireImmune) {
        this.name = name;
        this.factory = factory;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
    }

    public static Identifier getKey(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }

    public T create(Level level, EntitySpawnReason reason) {
        return factory.create(this, level);
    }

    /** Creates the entity standing on the block position's bottom centre and adds it to the level. */
    public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        T entity = create(level, reason);
        if (entity == null) return null;
        entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360f, 0);
        // Adds the entity without running finalizeSpawn, which Minecraft runs on mobs before
        // adding them.
        level.addFreshEntity(entity);
        return entity;
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    public Component getDescription() {
        // The fallback shows the id capitalised with spaces, so "sulfur_cube" reads "Sulfur cube";
        // Minecraft's description has no fallback.
        String shown = Character.toUpperCase(name.charAt(0)) + name.substring(1).replace('_', ' ');
        return Component.translatableWithFallback("entity.minecraft." + name, shown);
    }

    @Override
    public String toString() {
        return name;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
