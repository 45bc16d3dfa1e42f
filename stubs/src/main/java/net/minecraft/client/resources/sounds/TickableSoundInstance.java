// Stand-in for the game's interface net.minecraft.client.resources.sounds.TickableSoundInstance.
package net.minecraft.client.resources.sounds;

/** A sound that the sound manager ticks while it plays. */
public interface TickableSoundInstance extends SoundInstance {
    void m_7788_();
}
