// Stand-in for the game's class net.minecraft.sounds.SoundSource.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, HOSTILE, PLAYERS, NEUTRAL, AMBIENT
}
