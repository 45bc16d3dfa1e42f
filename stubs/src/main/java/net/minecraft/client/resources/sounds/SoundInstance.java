// Stand-in for the game's interface net.minecraft.client.resources.sounds.SoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/**
 * Declares only two of the game's SoundInstance methods.
 */
public interface SoundInstance {
    ResourceLocation m_7904_();

    SoundSource m_8070_();

    enum Attenuation {
        NONE,
        LINEAR
    }
}
