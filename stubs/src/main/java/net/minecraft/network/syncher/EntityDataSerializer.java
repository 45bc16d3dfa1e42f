// Stand-in for the game's class net.minecraft.network.syncher.EntityDataSerializer.
package net.minecraft.network.syncher;

/**
 * Holds the value class only.
 */
public final class EntityDataSerializer<T> {
    private final Class<T> type;

    EntityDataSerializer(Class<T> type) {
        this.type = type;
    }

    public Class<T> getType() {
        return type;
    }
}
