// Stand-in for Forge's interface net.minecraftforge.registries.IForgeRegistry.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    /** The value registered under the key, or null. */
    V getValue(ResourceLocation key);
}
