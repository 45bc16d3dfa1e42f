// Stand-in for the game's class net.minecraft.network.syncher.SynchedEntityData.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

/** An entity's synced values by id. Ids are numbered per class, after those of its superclasses. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();

    private final Map<Integer, Object> values = new TreeMap<>();

    public SynchedEntityData(Entity entity) {
    }

    /**
     * No upper id limit here; the game's throws past 254.
     */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int last = -1;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            Integer id = LAST_IDS.get(c);
            if (id != null) {
                last = id;
                break;
            }
        }
        LAST_IDS.put(owner, last + 1);
        return new EntityDataAccessor<>(last + 1, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.getId())) {
            throw new IllegalArgumentException("Duplicate id value for " + key.getId());
        }
        values.put(key.getId(), value);
    }

    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.getId())) {
            throw new IllegalArgumentException("Unknown data id " + key.getId());
        }
        return key.getSerializer().getType().cast(values.get(key.getId()));
    }

    /**
     * Only stores the value; the game's also marks it dirty and calls the entity's
     * onSyncedDataUpdated when it changes.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.getId())) {
            throw new IllegalArgumentException("Unknown data id " + key.getId());
        }
        values.put(key.getId(), value);
    }

    /** Copies every value whose id both define (server to client mirroring). */
    public void copyFrom(SynchedEntityData other) {
        for (Map.Entry<Integer, Object> entry : other.values.entrySet()) {
            values.computeIfPresent(entry.getKey(), (id, old) -> entry.getValue());
        }
    }
}
