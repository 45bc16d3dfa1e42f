package mod.antinull.net.entity;

import java.util.ArrayList;
import java.util.List;
import mod.antinull.net.EntitySettings;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * PathfinderMob with a boss bar, intro and spawn-sequence flags, and a list of FallingBlockEntity
 * instances it spawns and steers toward itself. Nothing outside that list is steered by
 * updatePulledBlockEntities.
 */
public class AntinullEntity extends PathfinderMob {

    private final ServerBossEvent bossInfo = new ServerBossEvent(Component.m_237113_("ANTI-NULL"), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_6);

    private boolean introStarted = false;
    private boolean introFinished = false;

    private boolean spawnSequenceStarted = false;
    private boolean spawnSequenceActive = false;
    private int spawnSequenceTimer = 0;
    private double spawnChargeCenterX = 0.0D;
    private double spawnChargeCenterZ = 0.0D;
    private int pulledBlockVisualCount = 0;
    private int pulledRealBlockCount = 0;

    private int targetSearchCooldown = 0;
    private boolean entrySoundWasSilent = false;

    private final List<FallingBlockEntity> pulledBlockEntities = new ArrayList<>();

    /**
     * Clears the current target when any of its checks fail, including the 16384.0 limit (128 *
     * 128). While a target is held, the cooldown only counts down. With no target, a new search
     * runs only when the cooldown reaches 0, so at most once every 20 calls.
     */
    private void maintainCombatTarget(ServerLevel serverLevel) {
        LivingEntity current = m_5448_();
        boolean currentIsValid = current != null
                && current.m_6084_()
                && isAutomaticCombatTarget(current)
                && m_20280_(current) <= 16384.0D;

        if (!currentIsValid) {
            m_6710_(null);
            current = null;
        }

        if (targetSearchCooldown > 0) {
            targetSearchCooldown--;
            if (current != null) {
                return;
            }
            // Example: cooldown 1 drops to 0 here, so a target-less call falls through and
            // searches now.
            if (targetSearchCooldown > 0) {
                return;
            }
        }

        // Also reached with a valid target once the cooldown is 0. That only restarts the 20-call
        // wait and does not search.
        targetSearchCooldown = 20;
        if (current == null) {
            current = findNearestCombatTarget(serverLevel);
            if (current != null) {
                m_6710_(current);
            }
        }

        if (current == null || !current.m_6084_()) {
            m_21573_().m_26573_();
        }
    }

    /**
     * Clears a (2 * radius + 1) square per layer, e.g. radius 2 gives 25 positions. Y is bounded
     * by the two level values so the loop never leaves them.
     */
    private void breakStartupBlocks(ServerLevel serverLevel, double x, double minY, double maxY, double z, int radius) {
        int centerX = Mth.m_14107_(x);
        int centerZ = Mth.m_14107_(z);
        int fromY = Math.max(serverLevel.m_141937_(), Mth.m_14107_(minY));
        int toY = Math.min(serverLevel.m_151558_() - 1, Mth.m_14107_(maxY));

        for (int y = fromY; y <= toY; y++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = new BlockPos(centerX + dx, y, centerZ + dz);
                    BlockState state = serverLevel.m_8055_(pos);
                    if (state.m_60795_()) {
                        continue;
                    }
                    if (state.m_60713_(Blocks.f_50375_) || state.m_60713_(Blocks.f_50257_) || state.m_60713_(Blocks.f_50258_) || state.m_60713_(Blocks.f_50454_) || state.m_155947_()) {
                        continue;
                    }
                    // A negative value here is skipped for every block except f_50752_, which is
                    // cleared anyway.
                    if (state.m_60800_(serverLevel, pos) < 0.0F && !state.m_60713_(Blocks.f_50752_)) {
                        continue;
                    }

                    // Particles are sent only when m_188503_(3) is 0, so not every cleared block
                    // emits them.
                    if (f_19796_.m_188503_(3) == 0) {
                        sendParticlesIfEnabled(
                                serverLevel,
                                new BlockParticleOption(ParticleTypes.f_123794_, state),
                                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                                6, 0.24D, 0.28D, 0.24D, 0.11D
                        );
                    }
                    serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
    }

    /**
     * Each call spawns at most 20 blocks. Total spawns are capped at 3000 and live tracked
     * entities at 300. The first failed spawn ends the loop, since that failure already used 10
     * samples.
     */
    private void pullChargeBlocks(ServerLevel serverLevel, boolean emitNewVisuals) {
        if (!emitNewVisuals) {
            return;
        }

        for (int i = 0; i < 20 && this.pulledRealBlockCount < 3000 && this.pulledBlockEntities.size() < 300; i++) {
            if (!spawnOneRealPulledBlock(serverLevel)) {
                break;
            }
        }

        if (spawnSequenceTimer % 3 == 0) {
            // Orbit radius grows from 4.0 at timer 0 to 7.2 at timer 240 and stays there. Example:
            // timer 120 gives progress 0.5 and radius 5.6.
            float progress = Mth.m_14036_((float) spawnSequenceTimer / 240.0F, 0.0F, 1.0F);
            emitCinematicOrbit(serverLevel, spawnSequenceTimer, 4.0D + progress * 3.2D, 20, true);
        }

        if (spawnSequenceTimer % 12 == 0) {
            sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123789_, m_20185_(), m_20186_() + 1.0D, m_20189_(), 24, 1.2D, 0.9D, 1.2D, 0.16D);
        }
    }

    /**
     * Tries up to 10 random columns in a ring 22 to 84 blocks from the charge center (22 + 62).
     * Returns true after the first block spawned and false if all samples miss. A false result
     * stops the caller's loop.
     */
    private boolean spawnOneRealPulledBlock(ServerLevel serverLevel) {
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2.0D;
            double radius = 22.0D + f_19796_.m_188500_() * 62.0D;
            int sampleX = Mth.m_14107_(this.spawnChargeCenterX + Math.cos(angle) * radius);
            int sampleZ = Mth.m_14107_(this.spawnChargeCenterZ + Math.sin(angle) * radius);

            // The column is probed at the level's lowest Y before the heightmap is read. Columns
            // failing that probe are skipped.
            BlockPos chunkProbe = new BlockPos(sampleX, serverLevel.m_141937_(), sampleZ);
            if (!serverLevel.m_46805_(chunkProbe)) {
                continue;
            }

            int surfaceY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, sampleX, sampleZ);

            // Samples the block just below the heightmap value. It is used only when the position
            // above it passes m_60795_.
            BlockPos samplePos = new BlockPos(sampleX, surfaceY - 1, sampleZ);
            if (!serverLevel.m_8055_(samplePos.m_7494_()).m_60795_()) {
                continue;
            }

            BlockState state = serverLevel.m_8055_(samplePos);

            if (state.m_60795_()
                    || state.m_60713_(Blocks.f_50752_)
                    || state.m_60713_(Blocks.f_50375_)
                    || state.m_60713_(Blocks.f_50454_)
                    || state.m_60713_(Blocks.f_50257_)
                    || state.m_60713_(Blocks.f_50258_)
                    || state.m_155947_()
                    || !state.m_60819_().m_76178_()) {
                continue;
            }

            float hardness = state.m_60800_(serverLevel, samplePos);
            if (hardness < 0.0F) {
                continue;
            }

            FallingBlockEntity pulled = FallingBlockEntity.m_201971_(serverLevel, samplePos, state);
            if (pulled == null || pulled.m_213877_()) {
                continue;
            }

            pulled.m_20242_(true);
            pulled.f_19794_ = true;
            pulled.m_20256_(Vec3.f_82478_);
            pulled.f_19812_ = true;

            // The count rises only on a real spawn, so the 3000 cap counts spawned blocks, not
            // attempts.
            this.pulledBlockEntities.add(pulled);
            this.pulledRealBlockCount++;

            sendParticlesIfEnabled(
                    serverLevel,
                    new BlockParticleOption(ParticleTypes.f_123794_, state),
                    samplePos.m_123341_() + 0.5, samplePos.m_123342_() + 0.5, samplePos.m_123343_() + 0.5,
                    8, 0.28D, 0.32D, 0.28D, 0.10D
            );
            sendParticlesIfEnabled(
                    serverLevel,
                    ParticleTypes.f_175830_,
                    samplePos.m_123341_() + 0.5, samplePos.m_123342_() + 0.5, samplePos.m_123343_() + 0.5,
                    3, 0.18D, 0.18D, 0.18D, 0.04D
            );

            return true;
        }

        return false;
    }

    /**
     * Walks the list backwards so remove(i) never skips the next element. Drops entries that are
     * null, fail m_213877_, or belong to another level.
     */
    private void updatePulledBlockEntities(ServerLevel serverLevel) {
        if (this.pulledBlockEntities.isEmpty()) {
            return;
        }

        Vec3 target = new Vec3(m_20185_(), m_20186_() + m_20206_() * 0.58D, m_20189_());

        for (int i = this.pulledBlockEntities.size() - 1; i >= 0; i--) {
            FallingBlockEntity block = this.pulledBlockEntities.get(i);
            if (block == null || block.m_213877_() || block.m_9236_() != serverLevel) {
                this.pulledBlockEntities.remove(i);
                continue;
            }

            block.m_20242_(true);
            block.f_19794_ = true;

            Vec3 difference = target.m_82546_(block.m_20182_());
            double distance = difference.m_82553_();

            // Blocks within 2.25 of the target point are ended with m_146870_ and untracked, not
            // steered further.
            if (distance <= 2.25D) {
                if (EntitySettings.areParticlesEnabled("antinull")) {
                    sendParticlesIfEnabled(
                            serverLevel,
                            new BlockParticleOption(ParticleTypes.f_123794_, block.m_31980_()),
                            block.m_20185_(), block.m_20186_() + 0.25D, block.m_20189_(),
                            12, 0.35D, 0.35D, 0.35D, 0.08D
                    );
                    sendParticlesIfEnabled(
                            serverLevel,
                            ParticleTypes.f_123789_,
                            block.m_20185_(), block.m_20186_() + 0.25D, block.m_20189_(),
                            5, 0.20D, 0.20D, 0.20D, 0.05D
                    );
                }

                block.m_146870_();
                this.pulledBlockEntities.remove(i);
                continue;
            }

            // The max(0.001) keeps the division finite even when the block sits on the target
            // point.
            Vec3 direction = difference.m_82490_(1.0D / Math.max(0.001D, distance));
            // Speed rises with distance but stays within 1.8 to 3.4. Example: distance 50 gives
            // 1.8 + 0.6 = 2.4. The cap is reached at about 133.
            double speed = Mth.m_14008_(1.8D + distance * 0.012D, 1.8D, 3.4D);
            Vec3 desiredVelocity = direction.m_82490_(speed);
            Vec3 currentVelocity = block.m_20184_();

            // Keeps 18% of the previous velocity and takes 82% of the desired one, so direction
            // changes are eased over a few ticks.
            Vec3 smoothVelocity = currentVelocity.m_82490_(0.18D).m_82549_(desiredVelocity.m_82490_(0.82D));
            block.m_20256_(smoothVelocity);
            block.f_19812_ = true;
        }
    }

    /**
     * Same column sampling as spawnOneRealPulledBlock, but uses a 34 to 84 ring, 4 attempts and a
     * shorter exclusion list. It changes no blocks.
     */
    private boolean emitOneChargeBlockParticle(ServerLevel serverLevel) {
        for (int attempt = 0; attempt < 4; attempt++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2.0D;
            double radius = 34.0D + f_19796_.m_188500_() * 50.0D;
            int sampleX = Mth.m_14107_(this.spawnChargeCenterX + Math.cos(angle) * radius);
            int sampleZ = Mth.m_14107_(this.spawnChargeCenterZ + Math.sin(angle) * radius);

            BlockPos chunkProbe = new BlockPos(sampleX, serverLevel.m_141937_(), sampleZ);
            if (!serverLevel.m_46805_(chunkProbe)) {
                continue;
            }

            int surfaceY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, sampleX, sampleZ);

            BlockPos samplePos = new BlockPos(sampleX, surfaceY - 1, sampleZ);
            if (!serverLevel.m_8055_(samplePos.m_7494_()).m_60795_()) {
                continue;
            }

            BlockState state = serverLevel.m_8055_(samplePos);

            if (state.m_60795_()
                    || state.m_60713_(Blocks.f_50375_)
                    || state.m_60713_(Blocks.f_50454_)
                    || state.m_60713_(Blocks.f_50257_)
                    || !state.m_60819_().m_76178_()) {
                continue;
            }

            double sourceX = samplePos.m_123341_() + 0.5D;
            double sourceY = samplePos.m_123342_() + 0.5D;
            double sourceZ = samplePos.m_123343_() + 0.5D;
            double dx = m_20185_() - sourceX;
            double dy = m_20186_() + m_20206_() * 0.55D - sourceY;
            double dz = m_20189_() - sourceZ;
            double distance = Math.max(0.001D, Math.sqrt(dx * dx + dy * dy + dz * dz));
            double speed = 1.8D + f_19796_.m_188500_() * 1.7D;
            double swirl = 0.20D + f_19796_.m_188500_() * 0.70D;

            // Adds a sideways term built from (-dz, dx), which is perpendicular to the horizontal
            // direction toward this entity. Particles spiral in rather than fly straight.
            double vx = dx / distance * speed - dz / distance * swirl;
            double vy = dy / distance * speed + 0.18D + f_19796_.m_188500_() * 0.28D;
            double vz = dz / distance * speed + dx / distance * swirl;

            // Passes count 0 and puts vx, vy, vz where the other calls put their spread values.
            sendParticlesIfEnabled(
                    serverLevel,
                    new BlockParticleOption(ParticleTypes.f_123794_, state),
                    sourceX, sourceY, sourceZ,
                    0, vx, vy, vz, 1.0D
            );

            if (f_19796_.m_188503_(3) == 0) {
                sendParticlesIfEnabled(
                        serverLevel,
                        ParticleTypes.f_175830_,
                        sourceX, sourceY, sourceZ,
                        1, 0.06D, 0.06D, 0.06D, 0.03D
                );
            }
            return true;
        }

        return false;
    }

    /**
     * Resets every field the spawn sequence sets and restores the m_20225_ value saved in
     * entrySoundWasSilent. Both intro flags and spawnSequenceStarted end true.
     */
    private void finishSpawnSequence(ServerLevel serverLevel) {
        this.pulledBlockVisualCount = 0;
        this.spawnSequenceActive = false;
        m_20225_(this.entrySoundWasSilent);
        this.spawnSequenceStarted = true;
        setSpawnSequenceState(0, 0);
        setMaceJumpActive(false);
        this.f_19794_ = false;
        m_6842_(false);
        m_20242_(false);
        m_20256_(Vec3.f_82478_);
        m_21153_(m_21233_());
        this.introStarted = true;
        this.introFinished = true;
        this.bossInfo.m_142711_(1.0F);
    }

    /**
     * Impact is at the target when it is present and passes m_6084_, otherwise at this entity.
     * This entity is moved to the heightmap Y there.
     */
    private void performGroundSlam(ServerLevel serverLevel, LivingEntity primaryTarget) {
        double impactX = primaryTarget != null && primaryTarget.m_6084_() ? primaryTarget.m_20185_() : m_20185_();
        double impactZ = primaryTarget != null && primaryTarget.m_6084_() ? primaryTarget.m_20189_() : m_20189_();
        int surfaceY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(impactX), Mth.m_14107_(impactZ));

        f_19794_ = false;
        m_20242_(false);
        m_6034_(impactX, surfaceY, impactZ);
        m_20256_(Vec3.f_82478_);
        f_19812_ = true;

        // The crater is dug before victims are collected, and the search box is built after the
        // move.
        createGroundSlamCrater(serverLevel, impactX, impactZ);

        // The box reaches past 6 at its corners. The distance check below trims hits to 6.
        AABB damageArea = m_20191_().m_82377_(6.0D, 3.0D, 6.0D);
        List<LivingEntity> victims = serverLevel.m_6443_(LivingEntity.class, damageArea, this::isEnemyLiving);

        for (LivingEntity victim : victims) {
            double distance = m_20270_(victim);
            if (distance > 6.0D) {
                continue;
            }

            // The primary target takes 42 and everyone else 26.
            float damage = victim == primaryTarget ? 42.0F : 26.0F;
            victim.m_6469_(m_269291_().m_269333_(this), damage);
            damageArmorForSlam(victim);

            double dx = victim.m_20185_() - impactX;
            double dz = victim.m_20189_() - impactZ;
            // The floor of 0.1 avoids a zero division when a victim stands on the impact point.
            // Such a victim gets only the upward 1.35.
            double horizontal = Math.max(0.1D, Math.sqrt(dx * dx + dz * dz));
            victim.m_20334_(dx / horizontal * 1.35D, 1.35D, dz / horizontal * 1.35D);
            victim.f_19812_ = true;
        }

        sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123812_, impactX, surfaceY, impactZ, 2, 0.0D, 0.0D, 0.0D, 0.0D);
        sendParticlesIfEnabled(serverLevel, ParticleTypes.f_235902_, impactX, surfaceY + 0.4D, impactZ, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        serverLevel.m_5594_(null, BlockPos.m_274561_(impactX, surfaceY, impactZ), SoundEvents.f_11913_, SoundSource.HOSTILE, 3.2F, 0.65F);
    }

    /**
     * Non-finite results fall back to the default. The value is then floored and kept in 0 to 100,
     * e.g. 12.7 gives 12 and -3.2 gives 0.
     */
    private int getConfiguredArmorDurabilityDamage(String settingKey, double defaultValue) {
        double configured = EntitySettings.getNumberSetting(settingKey, defaultValue, 0.0D, 100.0D);
        if (!Double.isFinite(configured)) {
            configured = defaultValue;
        }
        return Mth.m_14045_(Mth.m_14107_(configured), 0, 100);
    }

    private void damageArmorForSlam(LivingEntity target) {
        EquipmentSlot[] slots = new EquipmentSlot[] {
                EquipmentSlot.HEAD,
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET
        };

        // Only the four armor slots are touched. Each qualifying stack gets the full configured
        // amount, 12 by default.
        for (EquipmentSlot slot : slots) {
            ItemStack stack = target.m_6844_(slot);
            if (!stack.m_41619_() && stack.m_41763_()) {
                stack.m_41622_(getConfiguredArmorDurabilityDamage("entity.antinull.armor_damage_slam", 12.0D), target, entity -> entity.m_21166_(slot));
            }
        }
    }

    /**
     * Digs a disk of radius 5.1 inside an 11 by 11 square, deeper toward the center.
     */
    private void createGroundSlamCrater(ServerLevel serverLevel, double centerX, double centerZ) {
        int centerBlockX = Mth.m_14107_(centerX);
        int centerBlockZ = Mth.m_14107_(centerZ);

        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                double distance = Math.sqrt(dx * dx + dz * dz);
                if (distance > 5.1D) {
                    continue;
                }

                int x = centerBlockX + dx;
                int z = centerBlockZ + dz;
                int surface = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                // Depth is 4 below 1.5, 3 below 2.8, 2 below 4.0, else 1. Example: dx 3, dz 0
                // gives distance 3.0 and depth 2.
                int depth = distance < 1.5D ? 4 : distance < 2.8D ? 3 : distance < 4.0D ? 2 : 1;

                for (int dy = 1; dy <= depth; dy++) {
                    BlockPos pos = new BlockPos(x, surface - dy, z);
                    BlockState state = serverLevel.m_8055_(pos);

                    if (state.m_60795_()
                            || state.m_60713_(Blocks.f_50752_)
                            || state.m_60713_(Blocks.f_50375_)
                            || state.m_60713_(Blocks.f_50257_)
                            || state.m_60713_(Blocks.f_50258_)
                            || state.m_155947_()) {
                        // Skipping a block here does not stop the column, so layers beneath it can
                        // still be cleared.
                        continue;
                    }

                    if (state.m_60800_(serverLevel, pos) < 0.0F) {
                        continue;
                    }

                    if (f_19796_.m_188503_(4) == 0) {
                        sendParticlesIfEnabled(serverLevel, new BlockParticleOption(ParticleTypes.f_123794_, state), pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 5, 0.22D, 0.22D, 0.22D, 0.08D);
                    }
                    serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                }

                // Within distance 2 the lowest dug position is replaced. This is skipped at or
                // below the level's lowest Y and for m_155947_ states.
                if (distance <= 2.0D) {
                    BlockPos magmaPos = new BlockPos(x, surface - depth, z);
                    if (magmaPos.m_123342_() > serverLevel.m_141937_() && !serverLevel.m_8055_(magmaPos).m_155947_()) {
                        serverLevel.m_7731_(magmaPos, Blocks.f_50450_.m_49966_(), 3);
                    }
                }
            }
        }

        // Drops 30 debris blocks in a ring 4.8 to 6.9 out, each placed only where the heightmap
        // position passes m_60795_.
        for (int i = 0; i < 30; i++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2.0D;
            double radius = 4.8D + f_19796_.m_188500_() * 2.1D;
            int x = centerBlockX + Mth.m_14107_(Math.cos(angle) * radius);
            int z = centerBlockZ + Mth.m_14107_(Math.sin(angle) * radius);
            int surface = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, surface, z);

            if (!serverLevel.m_8055_(pos).m_60795_()) {
                continue;
            }

            BlockState debris = switch (f_19796_.m_188503_(3)) {
                case 0 -> Blocks.f_50493_.m_49966_();
                case 1 -> Blocks.f_50652_.m_49966_();
                default -> Blocks.f_50069_.m_49966_();
            };
            serverLevel.m_7731_(pos, debris, 3);
            sendParticlesIfEnabled(serverLevel, new BlockParticleOption(ParticleTypes.f_123794_, debris), x + 0.5, surface + 0.5, z + 0.5, 4, 0.25D, 0.30D, 0.25D, 0.08D);
        }
    }

}
