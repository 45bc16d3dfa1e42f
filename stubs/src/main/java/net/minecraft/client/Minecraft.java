// Stand-in for the game's class net.minecraft.client.Minecraft.
package net.minecraft.client;

import java.nio.file.Path;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;

/** The client: options, the level and player it shows (null when not in a world), sounds. */
public class Minecraft {
    private static Minecraft instance;

    public final Options f_91066_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(soundManager);

    /** Creates the client for a game directory; it becomes the instance m_91087_ returns. */
    public Minecraft(Path gameDir) {
        this.f_91066_ = new Options(gameDir);
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /** Forgets the client (a dedicated server has none). */
    public static void clearInstance() {
        instance = null;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public MusicManager m_91397_() {
        return musicManager;
    }
}
