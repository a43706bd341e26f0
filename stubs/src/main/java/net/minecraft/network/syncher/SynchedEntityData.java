// Stand-in for Minecraft's SynchedEntityData (net.minecraft): an entity's synced values by id, written from the mod's calls.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) {
        this.values = values;
    }

    /** Ids continue those of the nearest superclass that defined some, as in the game. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        Class<?> c = clazz;
        while (c != null && !NEXT_ID.containsKey(c)) c = c.getSuperclass();
        int id = c == null ? 0 : NEXT_ID.get(c);
        NEXT_ID.put(clazz, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) throw new IllegalStateException("Data id " + accessor.id() + " not defined");
        return (T) values.get(accessor.id());
    }

    /**
     * Unlike the game, which calls the entity's onSyncedDataUpdated and marks the value dirty when
     * it changes, this stub only stores the value.
     */
    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        get(accessor);
        values.put(accessor.id(), value);
    }

    public static class Builder {
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(Entity entity) {}

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.put(accessor.id(), accessor.serializer().copy(value)) != null) {
                throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            }
            return this;
        }

        public SynchedEntityData build() { return new SynchedEntityData(values); }
    }
}
