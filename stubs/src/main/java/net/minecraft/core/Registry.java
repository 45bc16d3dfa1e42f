// Stand-in for the game's class net.minecraft.core.Registry.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** A plain map-backed registry. */
public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public T m_7745_(ResourceLocation id) {
        return entries.get(id);
    }

    public boolean m_7804_(ResourceLocation id) {
        return entries.containsKey(id);
    }

    public void register(ResourceLocation id, T value) {
        entries.put(id, value);
    }

    /** The id the value is registered under, or null. */
    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> entry : entries.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }

    public Collection<T> values() {
        return new ArrayList<>(entries.values());
    }

    /** Removes every entry added by mods; the game's own ("minecraft:") entries stay. */
    public void clear() {
        entries.keySet().removeIf(id -> !id.m_135827_().equals("minecraft"));
    }
}
