// Stand-in for Forge's class net.minecraftforge.registries.ForgeRegistry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

/** A Forge registry whose storage is a game Registry. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Registry<V> storage;

    public ForgeRegistry(Registry<V> storage) {
        this.storage = storage;
    }

    @Override
    public void register(ResourceLocation key, V value) {
        storage.register(key, value);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return storage.m_7745_(key);
    }

    /** Empties the registry (used when the game state is reset). */
    public void clear() {
        storage.clear();
    }
}
