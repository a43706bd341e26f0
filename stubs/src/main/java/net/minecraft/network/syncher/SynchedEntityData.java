// Stand-in for Minecraft's SynchedEntityData (net.minecraft): an entity's synced values by id, written from the mod's calls.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Entity entity;
    private final Object[] values;

    private SynchedEntityData(Entity entity, Object[] values) {
        this.entity = entity;
        this.values = values;
    }

    /** Ids continue those of the superclasses, as in the game. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            if (NEXT_ID.containsKey(c)) {
                id = NEXT_ID.get(c);
                break;
            }
        }
        NEXT_ID.put(clazz, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (accessor.id() >= values.length || values[accessor.id()] == null) {
            throw new IllegalStateException("Data id " + accessor.id() + " not defined for " + entity.getClass().getName());
        }
        return (T) values[accessor.id()];
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        get(accessor);
        values[accessor.id()] = value;
    }

    public static class Builder {
        private final Entity entity;
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(Entity entity) { this.entity = entity; }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.put(accessor.id(), accessor.serializer().copy(value)) != null) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            }
            return this;
        }

        public SynchedEntityData build() {
            int size = values.keySet().stream().mapToInt(i -> i + 1).max().orElse(0);
            Object[] arr = new Object[size];
            values.forEach((k, v) -> arr[k] = v);
            return new SynchedEntityData(entity, arr);
        }
    }
}
