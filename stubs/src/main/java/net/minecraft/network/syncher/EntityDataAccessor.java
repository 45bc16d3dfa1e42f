// Stand-in for the game's class net.minecraft.network.syncher.EntityDataAccessor.
package net.minecraft.network.syncher;

/**
 * Compares by identity; the game's compares by id.
 */
public final class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int getId() {
        return id;
    }

    public EntityDataSerializer<T> getSerializer() {
        return serializer;
    }
}
