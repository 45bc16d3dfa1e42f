/*
 * Client-only controller that, at each tick end, tracks the nearest living AntinullEntity inside a
 * box grown by SEARCH_XZ and SEARCH_Y around the local player. While one is tracked it plays the
 * phase_1 or phase_2 sound through the sound manager. Phase two latches once any living
 * AntisteveEntity is found near the tracked boss, and it clears only when tracking ends. While
 * bossMusicActive is set, onPlaySound drops minecraft-namespace music. Both handlers share the
 * static fields: stopBossMusic resets them all, while stopCurrentTrack resets only the playing
 * sound.
 */
package mod.antinull.net;

import java.util.Comparator;

import mod.antinull.net.entity.AntinullEntity;
import mod.antinull.net.entity.AntisteveEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "antinull", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class MusicClientHandler {
    private static final ResourceLocation PHASE1_ID = new ResourceLocation("antinull", "phase_1");
    private static final ResourceLocation PHASE2_ID = new ResourceLocation("antinull", "phase_2");
    private static final double SEARCH_XZ = 128.0D;
    private static final double SEARCH_Y = 64.0D;

    private static boolean bossMusicActive;
    private static boolean phaseTwoReached;
    /**
     * -1 means no track is playing. 1 and 2 match the phase that requested it.
     */
    private static int activeTrack = -1;
    /**
     * The boss is kept across ticks, so playback stays tied to one boss even if another comes
     * nearer.
     */
    private static AntinullEntity trackedBoss;
    private static BossMusicSound activeMusic;

    private MusicClientHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            stopBossMusic(mc);
            return;
        }

        // A boss belonging to a different level object is dropped, and a new search runs in this
        // same tick.
        if (trackedBoss != null && trackedBoss.m_9236_() != mc.f_91073_) {
            stopBossMusic(mc);
        }

        if (trackedBoss == null) {
            AABB search = mc.f_91074_.m_20191_().m_82377_(SEARCH_XZ, SEARCH_Y, SEARCH_XZ);
            // The minimum of m_20280_ to the player picks the closest living boss in the box. An
            // empty result gives null.
            trackedBoss = mc.f_91073_.m_6443_(AntinullEntity.class, search, Entity::m_6084_).stream()
                    .min(Comparator.comparingDouble(entity -> entity.m_20280_(mc.f_91074_)))
                    .orElse(null);

            if (trackedBoss == null) {
                // This is the no-boss path. It resets the phase flags and any playing sound, but
                // trackedBoss is already null.
                bossMusicActive = false;
                phaseTwoReached = false;
                stopCurrentTrack(mc);
                return;
            }
        }

        // Dead, dying or departed (removed from the client's level) bosses end the music and clear
        // tracking, so a new boss can be picked next tick.
        if (trackedBoss.m_21223_() <= 0.0F || trackedBoss.m_21224_() || trackedBoss.m_213877_()) {
            stopBossMusic(mc);
            return;
        }

        bossMusicActive = true;

        // This call runs on every tick a valid boss is tracked, not only when a track starts.
        mc.m_91397_().m_120186_();

        // An Antisteve near the boss marks the second phase
        if (!phaseTwoReached) {
            // The phase-two search box is centred on the boss rather than on the player.
            AABB phaseTwoSearch = trackedBoss.m_20191_().m_82377_(SEARCH_XZ, SEARCH_Y, SEARCH_XZ);
            boolean antisteveNearby = !mc.f_91073_.m_6443_(AntisteveEntity.class,
                    phaseTwoSearch, Entity::m_6084_).isEmpty();
            if (antisteveNearby) {
                phaseTwoReached = true;
            }
        }

        int requestedTrack = phaseTwoReached ? 2 : 1;
        // The early return keeps the current sound when it is the requested track and m_120403_
        // still reports it. A switch from 1 to 2, or a sound that has ended, falls through and
        // restarts playback.
        if (activeMusic != null && activeTrack == requestedTrack && mc.m_91106_().m_120403_(activeMusic)) {
            return;
        }

        stopCurrentTrack(mc);

        ResourceLocation requestedId = requestedTrack == 2 ? PHASE2_ID : PHASE1_ID;
        // A missing entry leaves no track playing while bossMusicActive stays true, and the lookup
        // is retried on the next tick.
        if (!BuiltInRegistries.f_256894_.m_7804_(requestedId)) {
            activeTrack = -1;
            return;
        }

        SoundEvent soundEvent = BuiltInRegistries.f_256894_.m_7745_(requestedId);
        if (soundEvent == null) {
            activeTrack = -1;
            return;
        }

        activeMusic = new BossMusicSound(soundEvent);
        activeTrack = requestedTrack;
        mc.m_91106_().m_120367_(activeMusic);
    }

    /**
     * LOWEST priority makes this listener run after the others, so its null replacement decides
     * last.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlaySound(PlaySoundEvent event) {
        if (!bossMusicActive) {
            return;
        }

        SoundInstance original = event.getOriginalSound();
        if (original == null || original.m_8070_() != SoundSource.MUSIC) {
            return;
        }

        // Suppress vanilla music while the boss track is playing
        ResourceLocation id = original.m_7904_();
        // Only the minecraft namespace is cleared, so this mod's own tracks, also in
        // SoundSource.MUSIC, still play.
        if (id != null && "minecraft".equals(id.m_135827_())) {
            event.setSound(null);
        }
    }

    private static void stopBossMusic(Minecraft mc) {
        bossMusicActive = false;
        phaseTwoReached = false;
        trackedBoss = null;
        stopCurrentTrack(mc);
    }

    /**
     * bossMusicActive and trackedBoss are left untouched, so this serves both track switches and
     * full stops.
     */
    private static void stopCurrentTrack(Minecraft mc) {
        if (activeMusic != null) {
            mc.m_91106_().m_120399_(activeMusic);
            activeMusic = null;
        }
        activeTrack = -1;
    }

    /**
     * The sound uses SoundSource.MUSIC, so onPlaySound judges it by namespace alone.
     * Attenuation.NONE keeps its volume independent of position.
     */
    private static final class BossMusicSound extends AbstractTickableSoundInstance {
        private BossMusicSound(SoundEvent event) {
            super(event, SoundSource.MUSIC, RandomSource.m_216327_());
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = 1.0F;
            this.f_119574_ = 1.0F;
            this.f_119582_ = true;
            this.f_119580_ = SoundInstance.Attenuation.NONE;
        }

        /**
         * Nothing is updated per tick. Playback ends from outside, through stopCurrentTrack.
         */
        @Override
        public void m_7788_() {
        }
    }
}
