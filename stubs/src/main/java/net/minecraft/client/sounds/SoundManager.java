// Stand-in for the game's class net.minecraft.client.sounds.SoundManager.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

/** Knows which sounds are playing; a sound plays until it is stopped. */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    /** Posts PlaySoundEvent, then plays the event's sound unless a listener set it to null. */
    public void m_120367_(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        SoundInstance result = event.getSound();
        if (result != null && !playing.contains(result)) {
            playing.add(result);
        }
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    public boolean m_120403_(SoundInstance sound) {
        return playing.contains(sound);
    }

    /** Ticks the tickable sounds that are playing. */
    public void tick() {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.m_7788_();
            }
        }
    }

    /** The sounds playing now, oldest first. */
    public List<SoundInstance> getPlayingSounds() {
        return List.copyOf(playing);
    }
}
