// Stand-in for the game's class net.minecraft.world.entity.EntityType.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

public class EntityType<T extends Entity> {
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final String id;
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final BiFunction<PlayMessages.SpawnEntity, Level, T> clientFactory;
    private final int trackingRange;

    private EntityType(String id, Builder<T> builder) {
        this.id = id;
        this.factory = builder.factory;
        this.category = builder.category;
        this.dimensions = builder.dimensions;
        this.clientFactory = builder.clientFactory;
        this.trackingRange = builder.trackingRange;
    }

    /** A new entity of this type in the level (not added to it); null if the type makes none. */
    public T m_20615_(Level level) {
        // Always calls the factory; the game's method also returns null when the type's feature
        // flags are disabled in the level.
        return factory.create(this, level);
    }

    /** Forge's client factory, or null. */
    public BiFunction<PlayMessages.SpawnEntity, Level, T> getClientFactory() {
        return clientFactory;
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    /** How far (in chunks of 16 blocks) players see entities of this type. */
    public int getTrackingRange() {
        return trackingRange;
    }

    @Override
    public String toString() {
        return id;
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = new EntityDimensions(0.6F, 1.8F);
        private BiFunction<PlayMessages.SpawnEntity, Level, T> clientFactory;
        private int trackingRange = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = new EntityDimensions(width, height);
            return this;
        }

        public Builder<T> setCustomClientFactory(BiFunction<PlayMessages.SpawnEntity, Level, T> factory) {
            this.clientFactory = factory;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(id, this);
        }
    }
}
