// Stand-in for the game's class net.minecraft.core.registries.BuiltInRegistries.
package net.minecraft.core.registries;

import java.lang.reflect.Field;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public final class BuiltInRegistries {
    /** The sound events; holds the game's own sounds from the start. */
    public static final Registry<SoundEvent> f_256894_ = new Registry<>();

    static {
        try {
            for (Field field : SoundEvents.class.getFields()) {
                if (field.get(null) instanceof SoundEvent sound) {
                    f_256894_.register(sound.getLocation(), sound);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Adds two sounds by id besides the SoundEvents fields; in the game SoundEvents registers
        // each sound event itself.
        for (String name : new String[] {"entity.generic.hurt", "entity.generic.death"}) {
            ResourceLocation id = new ResourceLocation("minecraft", name);
            f_256894_.register(id, SoundEvent.m_262824_(id));
        }
    }

    private BuiltInRegistries() {
    }
}
