/*
 * Checks the boss's entry. The spawn sequence runs stages 1 to 4 and then starts the fight at
 * stage 0, and the intro holds players still and refuses damage on both sides for 60 ticks. The
 * first test records each stage change tick by tick and checks the bar, effect and visual block
 * counts during stage 3. The second starts at the intro by marking the spawn sequence as already
 * started.
 */
package mod.antinull.net.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import mod.antinull.net.TestWorld;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;

class AntinullEntryTest {
    @Test
    void spawnSequenceRisesChargesAndStartsFight(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerLevel level = server.overworld();
        ServerPlayer player = server.addPlayer("Steve", 0.5D, 64.0D, 0.5D);
        player.m_21051_(Attributes.f_22276_).m_22100_(100.0D);
        player.m_21153_(100.0F);
        AntinullEntity boss = TestWorld.boss(level, 0.5D, 12.5D, false);
        ServerBossEvent bar = player.getBossEvents().iterator().next();
        List<Integer> stages = new ArrayList<>();
        float progress = 0.0F;
        // Runs until the sequence ends, but for at least one tick so stages is not empty, with 400
        // ticks as a cap.
        for (int tick = 0; tick < 400 && (stages.isEmpty() || boss.isSpawnSequenceActive()); tick++) {
            server.tick();
            int stage = boss.getSpawnSequenceStage();
            // A stage is added only when it differs from the last one recorded, so the list gives
            // the order of stages.
            if (stages.isEmpty() || stages.get(stages.size() - 1) != stage) {
                stages.add(stage);
            }
            if (stage == 3) {
                // During stage 3 the bar never falls, and it ends close to 1.
                assertTrue(bar.getProgress() >= progress);
                progress = bar.getProgress();
                assertNotNull(player.getEffect(MobEffects.f_216964_));
                int timer = boss.getSpawnSequenceTimer();
                // At timer 100 the count is 1200, with falling blocks and at least 1200 count-0
                // block particles; setting it to 3195 shows the cap, since two ticks later it
                // reads 3200 rather than growing on past it.
                if (timer == 100) {
                    assertEquals(1200, TestWorld.<Integer>get(boss, "pulledBlockVisualCount"));
                    assertTrue(level.getEntities().stream().anyMatch(FallingBlockEntity.class::isInstance));
                    assertTrue(level.getParticles().stream()
                            .filter(p -> p.type() instanceof BlockParticleOption && p.count() == 0).count() >= 1200);
                    TestWorld.set(boss, "pulledBlockVisualCount", 3195);
                } else if (timer == 102) {
                    assertEquals(3200, TestWorld.<Integer>get(boss, "pulledBlockVisualCount"));
                }
            }
        }
        assertEquals(List.of(1, 2, 3, 4, 0), stages);
        assertEquals(1.0F, progress, 0.01F);
        assertEquals(1.0F, bar.getProgress());
        assertFalse(boss.isSpawnSequenceActive());
        // The fight starts with m_21223_ equal to m_21233_, and the player, raised to 100, ends
        // the entry at 58.
        assertEquals(boss.m_21233_(), boss.m_21223_());
        assertEquals(58.0F, player.m_21223_());
    }

    @Test
    void introFreezesPlayersAndRefusesDamageFor60Ticks(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerPlayer player = server.addPlayer("Steve", 0.5D, 64.0D, 0.5D);
        // 180 is set so the check below, within 18 degrees of 0 after wrapping, shows that the
        // intro changed the player's facing.
        player.m_146922_(180.0F);
        AntinullEntity boss = TestWorld.boss(server.overworld(), 0.5D, 10.5D, false);
        // Marking the spawn sequence as started skips it, so the intro runs from the first tick.
        TestWorld.set(boss, "spawnSequenceStarted", true);
        // Through tick 59 the player floats, m_146908_ wraps to within 18 degrees of 0, and
        // neither side takes damage.
        server.tick(59);
        assertTrue(player.isNoGravity());
        assertTrue(Math.abs(Mth.wrapDegrees(player.m_146908_())) <= 18.0F);
        assertFalse(player.m_6469_(player.m_269291_().generic(), 1.0F));
        assertFalse(boss.m_6469_(player.m_269291_().playerAttack(player), 10.0F));
        assertEquals(boss.m_21233_(), boss.m_21223_());
        // Tick 60 ends the intro: gravity returns and both player and boss take damage again.
        server.tick();
        assertFalse(player.isNoGravity());
        assertTrue(player.m_6469_(player.m_269291_().generic(), 1.0F));
        assertTrue(boss.m_6469_(player.m_269291_().playerAttack(player), 10.0F));
    }
}
