/*
 * Each server tick end, for a living survival player in the level keyed Level.f_46428_, decides
 * whether to spawn one AntinullEntity in front of them. The gates run in order: the player has not
 * already triggered it, getProgressionScore is at least 30, the per-player cooldown in persistent
 * data has run out, no living boss is present in that level, and a 1-in-12 draw succeeds. Only a
 * successful add sets the permanent triggered flag and removes the cooldown key. onPlayerClone
 * carries the flag to the replacement player object.
 */
package mod.antinull.net;

import mod.antinull.net.entity.AntinullEntity;
import mod.antinull.net.init.AntinullModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "antinull")
public final class AntinullWorldSpawnDirector {
    /**
     * The triggered flag alone prevents repeat encounters. The cooldown key holds a countdown of
     * ticks between checks.
     */
    private static final String TRIGGERED_KEY = "AntiNull_EncounterTriggered";
    private static final String CHECK_COOLDOWN_KEY = "AntiNull_EncounterCheckCooldown";
    private static final int PROGRESSION_THRESHOLD = 30;
    /**
     * A counter reset to 100 is decremented on each of the next 100 ticks, so checks run every 101
     * ticks. With the 1-in-12 draw, and every other gate passing, a player waits about 12 checks
     * on average.
     */
    private static final int CHECK_INTERVAL_TICKS = 100;
    private static final int CHANCE_DENOMINATOR = 12;
    /**
     * Horizontal distance in blocks from the player to the spawn point, measured along their yaw.
     */
    private static final double FRONT_SPAWN_DISTANCE = 18.0D;

    private AntinullWorldSpawnDirector() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on a ServerPlayer passes, so each player is evaluated once per server
        // tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (!serverLevel.m_46472_().equals(Level.f_46428_)
                || player.f_8941_.m_9290_() != GameType.SURVIVAL
                || !player.m_6084_()) {
            return;
        }

        if (player.getPersistentData().m_128471_(TRIGGERED_KEY)) {
            return;
        }

        // The score is checked before the cooldown, so the countdown does not run while a player
        // is below the threshold.
        if (getProgressionScore(player) < PROGRESSION_THRESHOLD) {
            return;
        }

        int cooldown = player.getPersistentData().m_128451_(CHECK_COOLDOWN_KEY);
        if (cooldown > 0) {
            player.getPersistentData().m_128405_(CHECK_COOLDOWN_KEY, cooldown - 1);
            return;
        }

        // The counter is reset before the boss scan, the draw and the spawn attempt. A failed draw
        // or a blocked spawn therefore still waits a full interval.
        player.getPersistentData().m_128405_(CHECK_COOLDOWN_KEY, CHECK_INTERVAL_TICKS);

        // Only one boss at a time in this level
        for (Entity entity : serverLevel.m_8583_()) {
            // A single living boss anywhere in this level blocks spawning for every player in it.
            if (entity instanceof AntinullEntity boss && boss.m_6084_()) {
                return;
            }
        }

        // Execution continues only when the draw bounded by CHANCE_DENOMINATOR returns 0.
        if (player.m_217043_().m_188503_(CHANCE_DENOMINATOR) != 0) {
            return;
        }

        AntinullEntity antinull = AntinullModEntities.ANTINULL.get().m_20615_(serverLevel);
        if (antinull == null) {
            return;
        }

        // Spawn in front of the player, facing them
        double lookYaw = Math.toRadians(player.m_146908_());
        // Yaw becomes a unit horizontal vector: yaw 0 gives (0, 1) and yaw 90 gives (-1, 0). So at
        // 18 blocks with yaw 90, a player at x=100 yields spawnX 82.
        double dirX = -Math.sin(lookYaw);
        double dirZ = Math.cos(lookYaw);
        double spawnX = player.m_20185_() + dirX * FRONT_SPAWN_DISTANCE;
        double spawnZ = player.m_20189_() + dirZ * FRONT_SPAWN_DISTANCE;
        // The probe keeps the player's own Y. Only its X and Z matter for the height lookup.
        BlockPos probe = BlockPos.m_274561_(spawnX, player.m_20186_(), spawnZ);
        // If the probe is rejected the attempt is abandoned. The cooldown is already reset, so the
        // next try comes one interval later.
        if (!serverLevel.m_46805_(probe)) {
            return;
        }

        // The height comes from the heightmap column at the probe's integer X and Z. The boss
        // itself is placed at the exact spawnX and spawnZ.
        int y = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, probe.m_123341_(), probe.m_123343_());
        // Adding 180 degrees to the player's yaw turns the boss to face back along the line toward
        // the player.
        antinull.m_7678_(spawnX, y, spawnZ, player.m_146908_() + 180.0F, 0.0F);
        antinull.m_6710_(player);
        // Flagging and cooldown removal happen only when m_7967_ returns true. Otherwise the
        // player stays eligible and retries after the countdown.
        if (serverLevel.m_7967_(antinull)) {
            player.getPersistentData().m_128379_(TRIGGERED_KEY, true);
            player.getPersistentData().m_128473_(CHECK_COOLDOWN_KEY);
        }
    }

    /**
     * The player's data is not carried over to the new player object after death, so the flag is
     * copied here; without it the encounter could happen again.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only a true flag is copied. The cooldown key is not carried over, so the new object
        // starts without a stored counter.
        if (event.getOriginal().getPersistentData().m_128471_(TRIGGERED_KEY)) {
            event.getEntity().getPersistentData().m_128379_(TRIGGERED_KEY, true);
        }
    }

    private static int getProgressionScore(ServerPlayer player) {
        // Negative values of f_36078_ count as 0. For example, 10 plus items worth 12 and 8 gives
        // 30, exactly PROGRESSION_THRESHOLD.
        int score = Math.max(0, player.f_36078_);

        // Only the item of each stack is read, so a stack counts once whatever its size, and all
        // three lists are summed the same way.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            score += getItemProgressValue(stack.m_41720_());
        }

        for (ItemStack stack : player.m_150109_().f_35975_) {
            score += getItemProgressValue(stack.m_41720_());
        }

        for (ItemStack stack : player.m_150109_().f_35976_) {
            score += getItemProgressValue(stack.m_41720_());
        }

        return score;
    }

    private static int getItemProgressValue(Item item) {
        // Tiers are tested top-down and the first match returns. Any item not listed scores 0.
        if (item == Items.f_42480_ || item == Items.f_42481_ || item == Items.f_42482_
                || item == Items.f_42483_) {
            return 12;
        }

        if (item == Items.f_42472_ || item == Items.f_42473_ || item == Items.f_42474_
                || item == Items.f_42475_) {
            return 8;
        }

        if (item == Items.f_42393_ || item == Items.f_42396_ || item == Items.f_42395_) {
            return 10;
        }

        if (item == Items.f_42388_ || item == Items.f_42391_ || item == Items.f_42390_) {
            return 6;
        }

        if (item == Items.f_42418_) {
            return 4;
        }

        if (item == Items.f_42415_) {
            return 1;
        }

        return 0;
    }
}
