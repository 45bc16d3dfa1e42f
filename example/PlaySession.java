import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Collectors;

import mod.antinull.net.entity.AntinullEntity;
import mod.antinull.net.entity.AntisteveEntity;
import mod.antinull.net.entity.BabyantinullEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;

/**
 * Plays the game's part: loads the mod with the current directory as game directory, puts one
 * survival player with progression items on flat ground and plays the given number of ticks, the
 * player hitting the nearest boss once a second after its entry. Arguments: ticks (default 3000), damage (default 40).
 */
public class PlaySession {
    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 3000;
        float damage = args.length > 1 ? Float.parseFloat(args[1]) : 40.0F;
        MinecraftServer server = new MinecraftServer(Path.of("."), Dist.CLIENT);
        ServerLevel level = server.overworld();
        ServerPlayer player = server.addPlayer("Steve", 0.5D, 64.0D, 0.5D);
        // A fixed seed, like a world seed, so the encounter's roll comes out the same each run.
        player.m_217043_().setSeed(2L);
        // Netherite helmet and chestplate (12 each) and a netherite sword (10): a score of 34.
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42480_));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42481_));
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42393_));

        for (int tick = 1; tick <= ticks; tick++) {
            server.tick();
            if (!player.m_6084_() && player.m_213877_()) {
                player = server.respawn(player);
            }
            if (tick % 20 != 0) {
                continue;
            }
            ServerPlayer attacker = player;
            AntinullEntity boss = level.m_6443_(AntinullEntity.class, player.m_20191_().m_82400_(128.0D), AntinullEntity::m_6084_)
                    .stream().min(Comparator.comparingDouble(attacker::m_20280_)).orElse(null);
            // The player waits for the boss to finish its entry before striking.
            if (boss != null && !boss.isSpawnSequenceActive() && attacker.m_6084_()) {
                boss.m_6469_(attacker.m_269291_().playerAttack(attacker), damage);
            }
            System.out.println(describe(tick, level, attacker, boss));
        }
        server.logOut(player);
        System.out.printf("logged out: max health %.1f%n", player.m_21233_());
    }

    private static String describe(int tick, ServerLevel level, ServerPlayer player, AntinullEntity boss) {
        String bossText = "no boss";
        if (boss != null) {
            bossText = String.format("boss stage %d phase %d health %.1f", boss.getSpawnSequenceStage(), boss.getBossPhase(), boss.m_21223_());
        }
        String bars = player.getBossEvents().stream()
                .map(bar -> String.format("%s %.2f", bar.getName().getString(), bar.getProgress()))
                .collect(Collectors.joining(", "));
        int babies = level.m_6443_(BabyantinullEntity.class, player.m_20191_().m_82400_(64.0D), BabyantinullEntity::m_6084_).size();
        int steves = level.m_6443_(AntisteveEntity.class, player.m_20191_().m_82400_(64.0D), AntisteveEntity::m_6084_).size();
        Minecraft client = Minecraft.m_91087_();
        String music = client.m_91106_().getPlayingSounds().stream()
                .map(sound -> sound.m_7904_().toString()).collect(Collectors.joining(","));
        return String.format("t=%d %s | bar [%s] | babies %d anti-steves %d | player %.1f/%.1f | music [%s] | monochrome %s",
                tick, bossText, bars, babies, steves, player.m_21223_(), player.m_21233_(), music,
                client.f_91066_.m_231838_().get());
    }
}
