/*
 * Checks which music the client plays while a boss is near. The boss's phase track replaces
 * vanilla game music, changes to phase_2 once an Antisteve is present, and stops when the boss is
 * removed, killed or leaves tracking range. playing() lists the ids of the sounds playing now.
 * music() builds a test sound under a chosen namespace and sound source, so a test can show that
 * only vanilla music is muted.
 */
package mod.antinull.net;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import mod.antinull.net.entity.AntinullEntity;
import mod.antinull.net.entity.AntisteveEntity;
import mod.antinull.net.init.AntinullModEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MusicClientHandlerTest {
    private static List<String> playing() {
        return Minecraft.m_91087_().m_91106_().getPlayingSounds().stream().map(s -> s.m_7904_().toString()).toList();
    }

    private static SimpleSoundInstance music(String namespace, SoundSource source) {
        return new SimpleSoundInstance(SoundEvent.m_262824_(new ResourceLocation(namespace, "music.game")), source);
    }

    @Test
    void aNearBossPlaysItsPhaseMusicInsteadOfVanillaUntilItIsGone(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerLevel level = server.overworld();
        server.addPlayer("Steve", 0.5, 64, 0.5);
        // 25 ticks give vanilla music time to start before any boss exists.
        server.tick(25);
        assertEquals(List.of("minecraft:music.game"), playing());
        // skipEntry is false here, so the phase music starts while the boss is still in its entry.
        AntinullEntity boss = TestWorld.boss(level, 20.5, 0.5, false);
        server.tick(30);
        assertEquals(List.of("antinull:phase_1"), playing());
        AntisteveEntity steve = AntinullModEntities.ANTISTEVE.get().m_20615_(level);
        steve.m_7678_(30.5, 64, 0.5, 0, 0);
        level.m_7967_(steve);
        // An Antisteve spawned 10 blocks past the boss changes the track to phase_2 on the next
        // tick.
        server.tick();
        assertEquals(List.of("antinull:phase_2"), playing());
        boss.m_146870_();
        server.tick();
        assertFalse(playing().stream().anyMatch(id -> id.startsWith("antinull:")));
    }

    @Test
    void aBossThatLeavesTheTrackingRangeLosesItsClientCopyAndMusicUntilItReturns(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        server.addPlayer("Steve", 0.5, 64, 0.5);
        AntinullEntity boss = TestWorld.boss(server.overworld(), 20.5, 0.5, true);
        server.tick();
        // The client copy is kept so the test can later check that it was discarded and not
        // reused.
        Entity copy = server.getClientEntity(boss);
        assertEquals(List.of("antinull:phase_1"), playing());
        // 400 blocks away is outside tracking range, so the client copy is removed and its music
        // stops with it.
        boss.m_6034_(400.5, 64, 0.5);
        server.tick();
        assertNull(server.getClientEntity(boss));
        assertTrue(copy.m_213877_());
        assertEquals(List.of(), playing());
        boss.m_6034_(20.5, 64, 0.5);
        server.tick();
        // Coming back into range creates a new client copy instead of reviving the old one.
        assertNotSame(copy, server.getClientEntity(boss));
        assertEquals(List.of("antinull:phase_1"), playing());
    }

    @Test
    void onlyVanillaMusicIsMutedAndOnlyWhileALiveBossIsInRange(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerLevel level = server.overworld();
        server.addPlayer("Steve", 0.5, 64, 0.5);
        SoundManager sounds = Minecraft.m_91087_().m_91106_();
        // The first boss is moved 70 blocks up, out of range, so no music plays for it.
        TestWorld.boss(level, 60.5, 0.5, true).m_6034_(60.5, 134, 0.5);
        server.tick();
        assertEquals(List.of(), playing());
        AntinullEntity near = TestWorld.boss(level, 70.5, 0.5, true);
        server.tick();
        assertEquals(List.of("antinull:phase_1"), playing());
        // Only the minecraft sound on the MUSIC source is muted; the same sound on HOSTILE and
        // another mod's music both play, giving the three ids below.
        sounds.m_120367_(music("minecraft", SoundSource.MUSIC));
        sounds.m_120367_(music("minecraft", SoundSource.HOSTILE));
        sounds.m_120367_(music("othermod", SoundSource.MUSIC));
        assertEquals(List.of("antinull:phase_1", "minecraft:music.game", "othermod:music.game"), playing());
        // Setting the near boss to 0 with m_21153_ leaves no live boss in range, so its phase
        // track stops while the other sounds go on.
        near.m_21153_(0);
        server.tick();
        assertEquals(List.of("minecraft:music.game", "othermod:music.game"), playing());
        // With no live boss in range, vanilla music on MUSIC is let through again, which brings
        // the list to three.
        sounds.m_120367_(music("minecraft", SoundSource.MUSIC));
        assertEquals(3, playing().size());
    }
}
