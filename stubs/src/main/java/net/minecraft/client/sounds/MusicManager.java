// Stand-in for the game's class net.minecraft.client.sounds.MusicManager.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Plays the vanilla game music through the sound manager: a track starts when none plays and
 * the delay has run out; stopping it (or the track ending) starts the delay again.
 */
public class MusicManager {
    /** Ticks between the end of one track and the start of the next. */
    public static final int DELAY = 100;
    private static final ResourceLocation GAME_MUSIC = new ResourceLocation("minecraft", "music.game");

    private final SoundManager soundManager;
    private SoundInstance currentMusic;
    private int nextSongDelay = 20;

    public MusicManager(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    public void tick() {
        if (currentMusic != null && !soundManager.m_120403_(currentMusic)) {
            currentMusic = null;
            nextSongDelay = DELAY;
        }
        if (currentMusic == null && --nextSongDelay <= 0) {
            currentMusic = new SimpleSoundInstance(SoundEvent.m_262824_(GAME_MUSIC), SoundSource.MUSIC);
            soundManager.m_120367_(currentMusic);
        }
    }

    public void m_120186_() {
        if (currentMusic != null) {
            soundManager.m_120399_(currentMusic);
            currentMusic = null;
        }
        nextSongDelay = DELAY;
    }
}
