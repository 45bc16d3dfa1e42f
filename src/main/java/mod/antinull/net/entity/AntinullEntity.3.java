package mod.antinull.net.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class AntinullEntity extends PathfinderMob {
    private final ServerBossEvent bossInfo = new ServerBossEvent(
            Component.m_237113_("ANTI-NULL"),
            BossEvent.BossBarColor.WHITE,
            BossEvent.BossBarOverlay.NOTCHED_6
    );

    private boolean introStarted = false;
    private boolean introFinished = false;
    private boolean spawnSequenceStarted = false;
    private boolean spawnSequenceActive = false;
    private int spawnSequenceStage = 0;
    private int spawnSequenceTimer = 0;
    private double spawnSurfaceY;
    private double spawnDirectionX;
    private double spawnDirectionZ;
    private double spawnChargeCenterX;
    private double spawnChargeCenterY;
    private double spawnChargeCenterZ;
    private int pulledBlockVisualCount = 0;
    private int pulledRealBlockCount = 0;
    private LivingEntity spawnTarget;
    private int targetSearchCooldown = 0;
    private int entryDarknessRefreshCooldown = 0;
    private boolean entrySoundWasSilent = false;
    private final List<FallingBlockEntity> pulledBlockEntities = new ArrayList<>();

    private int slamCooldown = 100;
    private int dashCooldown = 120;

    private int teleportCooldown = 2400;
    private int voidCooldown = 140;

    private int shieldCooldown = 250;

    private int shieldTimer = 0;
    private int rageAttackTimer = 0;
    private int specialAttackCooldown = 180;
    private int shockwaveCooldown = 280;
    private int gravityCooldown = 360;

    private int voidBurstCooldown = 320;

    private int barrageCooldown = 380;
    private int spearCooldown = 460;
    private int meteorCooldown = 420;
    private int beamCooldown = 460;
    private int mineCooldown = 400;
    private int ringCooldown = 340;
    private int spikeCooldown = 300;
    private int novaCooldown = 360;
    private int vortexCooldown = 500;
    private int echoCooldown = 440;
    private int crossCooldown = 380;
    private int pulseCooldown = 320;

    private int riftCleaveCooldown = 300;
    private int singularityCooldown = 500;

    private int rapidArrowCooldown = 320;
    private int tntAttackCooldown = 160;

    private int babySpawnCooldown = 200;

    private int effectCooldown = 320;

    private int flightCooldown = 500;
    private int flightTimer = 0;
    private int arrowChargeCooldown = 260;
    private int arrowChargeTimer = 0;

    private int maceJumpCooldown = 260;
    private int meleeComboCooldown = 35;

    private boolean maceJumpActive = false;

    private int damageRecoveryTimer = 100;

    /**
     * Every counter here counts down by one per call and stops at 0, so 0 means ready or expired.
     * A new cooldown or timer field must be added here, or it never counts down.
     */
    private void decrementAllCooldowns() {
        if (this.slamCooldown > 0) this.slamCooldown--;
        if (this.dashCooldown > 0) this.dashCooldown--;
        if (this.teleportCooldown > 0) this.teleportCooldown--;
        if (this.voidCooldown > 0) this.voidCooldown--;
        if (this.shieldCooldown > 0) this.shieldCooldown--;
        if (this.shieldTimer > 0) this.shieldTimer--;
        if (this.rageAttackTimer > 0) this.rageAttackTimer--;
        if (this.babySpawnCooldown > 0) this.babySpawnCooldown--;
        if (this.effectCooldown > 0) this.effectCooldown--;
        if (this.flightCooldown > 0) this.flightCooldown--;
        if (this.flightTimer > 0) this.flightTimer--;
        if (this.arrowChargeCooldown > 0) this.arrowChargeCooldown--;
        if (this.arrowChargeTimer > 0) this.arrowChargeTimer--;
        if (this.specialAttackCooldown > 0) this.specialAttackCooldown--;
        if (this.shockwaveCooldown > 0) this.shockwaveCooldown--;
        if (this.gravityCooldown > 0) this.gravityCooldown--;
        if (this.voidBurstCooldown > 0) this.voidBurstCooldown--;
        if (this.barrageCooldown > 0) this.barrageCooldown--;
        if (this.spearCooldown > 0) this.spearCooldown--;
        if (this.meteorCooldown > 0) this.meteorCooldown--;
        if (this.beamCooldown > 0) this.beamCooldown--;
        if (this.mineCooldown > 0) this.mineCooldown--;
        if (this.ringCooldown > 0) this.ringCooldown--;
        if (this.spikeCooldown > 0) this.spikeCooldown--;
        if (this.novaCooldown > 0) this.novaCooldown--;
        if (this.vortexCooldown > 0) this.vortexCooldown--;
        if (this.echoCooldown > 0) this.echoCooldown--;
        if (this.crossCooldown > 0) this.crossCooldown--;
        if (this.pulseCooldown > 0) this.pulseCooldown--;
        if (this.maceJumpCooldown > 0) this.maceJumpCooldown--;
        if (this.meleeComboCooldown > 0) this.meleeComboCooldown--;
        if (this.tntAttackCooldown > 0) this.tntAttackCooldown--;
        if (this.rapidArrowCooldown > 0) this.rapidArrowCooldown--;
        if (this.damageRecoveryTimer > 0) this.damageRecoveryTimer--;
        if (this.riftCleaveCooldown > 0) this.riftCleaveCooldown--;
        if (this.singularityCooldown > 0) this.singularityCooldown--;
    }

    private void startSpawnSequence(ServerLevel serverLevel) {
        // This throttles the target search. After a failed search the counter is 40, so this call
        // returns 40 times and searches again on the 41st.
        if (this.targetSearchCooldown > 0) {
            this.targetSearchCooldown--;
            return;
        }
        // A target that already exists is reused only if it passes the same player, alive,
        // automatic-target and range checks as the search. Otherwise the nearest one is searched
        // for.
        LivingEntity preselectedTarget = this.m_5448_();
        if (preselectedTarget instanceof Player
                && preselectedTarget.m_6084_()
                && this.isAutomaticCombatTarget(preselectedTarget)
                && this.m_20280_(preselectedTarget) <= 16384.0D) {
            this.spawnTarget = preselectedTarget;
        } else {
            this.spawnTarget = this.findNearestCombatTarget(serverLevel);
        }

        // With no target, nothing starts. Only a target that no longer qualifies as automatic is
        // dropped.
        if (this.spawnTarget == null) {
            this.targetSearchCooldown = 40;
            this.m_20242_(false);
            this.f_19794_ = false;
            LivingEntity staleTarget = this.m_5448_();
            if (staleTarget != null && !this.isAutomaticCombatTarget(staleTarget)) {
                this.m_6710_(null);
            }
            return;
        }

        this.targetSearchCooldown = 0;
        this.m_6710_(this.spawnTarget);
        this.spawnSequenceStarted = true;
        this.spawnSequenceActive = true;
        // This is remembered so cancelSpawnSequence can restore the prior m_20067_() state instead
        // of leaving the entity with the m_20225_(true) setting.
        this.entrySoundWasSilent = this.m_20067_();
        this.m_20225_(true);
        this.pulledBlockVisualCount = 0;
        this.introStarted = true;
        this.introFinished = true;
        this.pulledRealBlockCount = 0;
        // This loops over a copy and then clears the list, so a restarted sequence never inherits
        // blocks pulled by an earlier one.
        for (FallingBlockEntity existingBlock : new ArrayList<>(this.pulledBlockEntities)) {
            if (existingBlock != null && !existingBlock.m_213877_()) {
                existingBlock.m_146870_();
            }
        }
        this.pulledBlockEntities.clear();
        this.teleportCooldown = 2400;

        double spawnX = this.m_20185_();
        double spawnZ = this.m_20189_();
        if (this.spawnTarget != null) {
            this.m_6710_(this.spawnTarget);
            Vec3 front = this.calculateFrontPosition(serverLevel, this.spawnTarget, 4.2D);
            spawnX = front.f_82479_;
            spawnZ = front.f_82481_;
            this.applyEntryDarkness(this.spawnTarget, 180);
        }

        int blockX = Mth.m_14107_(spawnX);
        int blockZ = Mth.m_14107_(spawnZ);
        this.spawnSurfaceY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockX, blockZ);
        // Clamped to at least 2 above the floor the start height uses. The rise then always spans
        // at least 10 blocks: from floor - 8 to floor + 2 at 2.8 per tick takes 4 ticks.
        this.spawnSurfaceY = Math.max(serverLevel.m_141937_() + 2.0D, this.spawnSurfaceY);

        // Start below the world floor and rise up to the surface.
        double undergroundY = serverLevel.m_141937_() - 8.0D;
        this.m_6034_(spawnX, undergroundY, spawnZ);
        this.m_20242_(true);
        this.f_19794_ = true;
        this.m_6842_(false);
        this.m_20256_(Vec3.f_82478_);
        this.m_21153_(1.0F);
        this.setSpawnSequenceState(1, 0);
        this.bossInfo.m_142711_(0.0F);
        this.entryDarknessRefreshCooldown = 0;

        this.emitEntryBurst(serverLevel, spawnX, this.spawnSurfaceY + 0.15D, spawnZ);
    }

    /**
     * This undoes the entry setup: flags, stage, the saved m_20067_() state, motion, and health
     * back to the m_21233_() value. Retries are then held off for 40 calls.
     */
    private void cancelSpawnSequence(ServerLevel serverLevel) {
        this.spawnSequenceActive = false;
        this.spawnSequenceStarted = false;
        this.spawnSequenceTimer = 0;
        this.setSpawnSequenceState(0, 0);
        this.m_20225_(this.entrySoundWasSilent);
        this.m_20242_(false);
        this.f_19794_ = false;
        this.m_20256_(Vec3.f_82478_);
        this.m_21153_(this.m_21233_());

        // If the entity was left below the floor + 1 or at or above the upper bound, it is moved
        // to the heightmap top. This happens only when that column is loaded.
        if (this.m_20186_() < serverLevel.m_141937_() + 1.0D || this.m_20186_() >= serverLevel.m_151558_()) {
            BlockPos surfaceProbe = BlockPos.m_274561_(this.m_20185_(), serverLevel.m_141937_(), this.m_20189_());
            if (serverLevel.m_46805_(surfaceProbe)) {
                int safeY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, surfaceProbe.m_123341_(), surfaceProbe.m_123343_());
                this.m_6034_(this.m_20185_(), safeY, this.m_20189_());
            }
        }

        this.pulledRealBlockCount = 0;
        this.pulledBlockVisualCount = 0;
        this.targetSearchCooldown = 40;
        LivingEntity staleTarget = this.m_5448_();
        if (staleTarget != null && !this.isAutomaticCombatTarget(staleTarget)) {
            this.m_6710_(null);
        }
    }

    private void updateSpawnSequence(ServerLevel serverLevel) {
        this.m_21573_().m_26573_();

        if (this.spawnTarget == null
                || !this.spawnTarget.m_6084_()
                || !this.isAutomaticCombatTarget(this.spawnTarget)
                || this.m_20280_(this.spawnTarget) > 16384.0D) {
            // The rise (stage 1) keeps its current Y. When the target is replaced during it, the
            // column moves in front of the new target and the surface height is taken from that
            // spot.
            boolean hadValidTarget = this.spawnTarget != null
                    && this.spawnTarget.m_6084_()
                    && this.isAutomaticCombatTarget(this.spawnTarget)
                    && this.m_20280_(this.spawnTarget) <= 16384.0D;
            // If no replacement target exists, the whole sequence is cancelled.
            this.spawnTarget = this.findNearestCombatTarget(serverLevel);
            if (this.spawnTarget == null) {
                this.cancelSpawnSequence(serverLevel);
                return;
            }
            this.m_6710_(this.spawnTarget);
            if (!hadValidTarget && this.spawnSequenceStage == 1) {
                Vec3 front = this.calculateFrontPosition(serverLevel, this.spawnTarget, 4.2D);
                this.m_6034_(front.f_82479_, this.m_20186_(), front.f_82481_);
                this.spawnSurfaceY = front.f_82480_;
                this.emitEntryBurst(serverLevel, front.f_82479_, front.f_82480_ + 0.15D, front.f_82481_);
            }
        }

        // Darkness lasting 100 ticks is reapplied every 25 calls (24 skips, then apply), so it
        // never lapses while the sequence runs.
        if (this.entryDarknessRefreshCooldown <= 0) {
            this.applyEntryDarkness(this.spawnTarget, 100);
            this.entryDarknessRefreshCooldown = 24;
        } else {
            this.entryDarknessRefreshCooldown--;
        }

        if (this.spawnSequenceTimer % 6 == 0) {
            // This scales from 0.24 up to 0.74, capped once the timer reaches 240. The timer
            // resets at each stage change, so a burst also fires on a stage's first tick.
            this.emitCinematicBurst(serverLevel, 0.24D + Math.min(0.5D, this.spawnSequenceTimer / 480.0D));
        }

        if (this.spawnSequenceStage == 4) {
            this.m_20242_(false);
            this.f_19794_ = false;
        } else {
            this.m_20242_(true);
        }

        switch (this.spawnSequenceStage) {
            // Stage 1: rise from underground to the surface.
            case 1 -> {
                double oldY = this.m_20186_();
                double nextY = Math.min(this.spawnSurfaceY, oldY + 2.8D);
                // The break range sweeps from one block below the old Y to one block past the top
                // at nextY, so no block in the climbed column is skipped.
                this.breakStartupBlocks(serverLevel, this.m_20185_(), oldY - 1.0D, nextY + this.m_20206_() + 1.0D, this.m_20189_(), 2);
                this.m_6034_(this.m_20185_(), nextY, this.m_20189_());
                this.m_20334_(0.0D, 2.8D, 0.0D);
                this.f_19812_ = true;
                this.spawnSequenceTimer++;
                this.setSpawnSequenceState(1, this.spawnSequenceTimer);
                if (this.spawnSequenceTimer % 3 == 0) {
                    this.emitCinematicOrbit(serverLevel, this.spawnSequenceTimer, 2.4D, 12, false);
                }
                if (this.spawnSequenceTimer % 15 == 0) {
                    this.emitCinematicBurst(serverLevel, 0.38D);
                }
                // The rise stops exactly at spawnSurfaceY, even when the last 2.8 step would
                // overshoot it.
                if (nextY >= this.spawnSurfaceY) {
                    this.m_6034_(this.m_20185_(), this.spawnSurfaceY, this.m_20189_());
                    this.m_20256_(Vec3.f_82478_);
                    this.setSpawnSurgeDirection(serverLevel);
                    this.setSpawnSequenceState(2, 0);
                    serverLevel.m_7605_(this, (byte) 61);
                    this.sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(), 2, 0.0D, 0.0D, 0.0D, 0.0D);
                    this.sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.7D, this.m_20189_(), 55, 1.6D, 0.3D, 1.6D, 0.22D);
                }
            }
            // Stage 2: surge along the surface toward the target.
            case 2 -> {
                // The surge moves 0.68 per tick for 10 ticks, about 6.8 blocks in total. Y stays
                // locked to spawnSurfaceY whatever the terrain, so the path is broken ahead of
                // each step.
                double nextX = this.m_20185_() + this.spawnDirectionX * 0.68D;
                double nextZ = this.m_20189_() + this.spawnDirectionZ * 0.68D;
                this.breakStartupBlocks(serverLevel, nextX, this.spawnSurfaceY - 1.0D, this.spawnSurfaceY + this.m_20206_(), nextZ, 1);
                this.m_6034_(nextX, this.spawnSurfaceY, nextZ);
                this.m_20334_(this.spawnDirectionX * 0.68D, 0.0D, this.spawnDirectionZ * 0.68D);
                this.f_19812_ = true;
                this.spawnSequenceTimer++;
                this.setSpawnSequenceState(2, this.spawnSequenceTimer);
                if (this.spawnSequenceTimer % 2 == 0) {
                    this.emitCinematicOrbit(serverLevel, this.spawnSequenceTimer, 3.8D, 16, true);
                }
                // The charge centre is fixed where the surge ended. Health drops back to 1 so
                // stage 3 can fill it from there.
                if (this.spawnSequenceTimer >= 10) {
                    this.f_19794_ = false;
                    this.m_20242_(false);
                    this.m_20256_(Vec3.f_82478_);
                    this.pulledBlockVisualCount = 0;
                    this.spawnChargeCenterX = this.m_20185_();
                    this.spawnChargeCenterY = this.m_20186_();
                    this.spawnChargeCenterZ = this.m_20189_();
                    this.m_21153_(1.0F);
                    this.pulledRealBlockCount = 0;
                    this.setSpawnSequenceState(3, 0);
                    serverLevel.m_7605_(this, (byte) 62);
                    this.emitEntryBurst(serverLevel, this.m_20185_(), this.spawnSurfaceY + 0.2D, this.m_20189_());
                }
            }
            // Stage 3: charge up, filling health over 240 ticks.
            case 3 -> {
                this.m_20256_(Vec3.f_82478_);
                this.m_20242_(true);
                this.f_19794_ = false;
                this.spawnSequenceTimer++;
                float progress = Mth.m_14036_(this.spawnSequenceTimer / 240.0F, 0.0F, 1.0F);
                // Health follows progress with a floor of 1. For example, with a maximum of 300,
                // tick 60 gives 75.
                this.m_21153_(Math.max(1.0F, this.m_21233_() * progress));
                this.setSpawnSequenceState(3, this.spawnSequenceTimer);
                this.pullChargeBlocks(serverLevel, true);
                if (this.spawnSequenceTimer % 4 == 0) {
                    this.emitCinematicOrbit(serverLevel, this.spawnSequenceTimer, 4.0D + progress * 1.8D, 14, true);
                }
                if (this.spawnSequenceTimer % 40 == 0) {
                    this.emitCinematicBurst(serverLevel, 0.65D + progress * 0.45D);
                }
                if (this.spawnSequenceTimer % 12 == 0) {
                    this.sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 22, 1.1D, 0.8D, 1.1D, 0.12D);
                    this.sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_() + 0.8D, this.m_20189_(), 10, 0.7D, 0.8D, 0.7D, 0.05D);
                }
                // The target is re-searched at the end of the charge. With none left, the sequence
                // finishes without the mace jump.
                if (this.spawnSequenceTimer >= 240) {
                    this.m_21153_(this.m_21233_());
                    LivingEntity target = this.findNearestCombatTarget(serverLevel);
                    if (target == null) {
                        this.finishSpawnSequence(serverLevel);
                        return;
                    }
                    this.m_6710_(target);
                    this.spawnTarget = target;
                    this.startMaceJumpAttack(serverLevel, target);
                    this.setSpawnSequenceState(4, 0);
                    this.m_20242_(false);
                    this.f_19794_ = false;
                }
            }
            // Stage 4: opening mace jump; the sequence ends once it lands.
            case 4 -> {
                this.spawnSequenceTimer++;
                this.setSpawnSequenceState(4, this.spawnSequenceTimer);
                this.pullChargeBlocks(serverLevel, false);
                if (this.maceJumpActive) {
                    this.updateMaceJumpAttack(serverLevel);
                }
                // This is a separate check, not an else. If the jump ends during this tick's
                // update, or never became active, the sequence finishes on the same tick.
                if (!this.maceJumpActive) {
                    this.finishSpawnSequence(serverLevel);
                }
            }
            // Any unexpected stage value ends the sequence.
            default -> this.finishSpawnSequence(serverLevel);
        }
    }

    private void setSpawnSurgeDirection(ServerLevel serverLevel) {
        // The current spawn target is kept only while it still passes the range and validity
        // checks. Otherwise the nearest valid target is used.
        LivingEntity target = this.spawnTarget != null
                && this.spawnTarget.m_6084_()
                && this.isAutomaticCombatTarget(this.spawnTarget)
                && this.m_20280_(this.spawnTarget) <= 16384.0D
                ? this.spawnTarget : this.findNearestCombatTarget(serverLevel);
        double dx = 0.0D;
        double dz = 0.0D;
        if (target != null) {
            dx = target.m_20185_() - this.m_20185_();
            dz = target.m_20189_() - this.m_20189_();
            this.m_6710_(target);
        }

        // Too close to the target (or none): surge the way the entity faces.
        if (dx * dx + dz * dz < 1.0D) {
            double yawRadians = Math.toRadians(this.m_146908_());
            dx = -Math.sin(yawRadians);
            dz = Math.cos(yawRadians);
        }

        // The 0.001 floor rules out division by zero. The result is a unit-length horizontal
        // direction.
        double length = Math.max(0.001D, Math.sqrt(dx * dx + dz * dz));
        this.spawnDirectionX = dx / length;
        this.spawnDirectionZ = dz / length;
    }

    private LivingEntity findNearestCombatTarget(ServerLevel serverLevel) {
        // The box reaches 128 horizontally and 64 vertically. 16384.0 is 128 * 128, matching the
        // box's horizontal half-width. The result is null when nothing qualifies.
        AABB searchArea = this.m_20191_().m_82377_(128.0D, 64.0D, 128.0D);

        return serverLevel.m_6443_(LivingEntity.class, searchArea, living -> {
                    if (living == this || !living.m_6084_() || !this.isAutomaticCombatTarget(living)) {
                        return false;
                    }
                    return this.m_20280_(living) <= 16384.0D;
                })
                .stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
    }

    private Vec3 calculateFrontPosition(ServerLevel serverLevel, LivingEntity target, double distance) {
        double yaw = Math.toRadians(target.m_146908_());
        // This is the forward vector from yaw. Yaw 0 gives (0, +1) and yaw 90 gives (-1, 0), so
        // the point lies `distance` blocks ahead of the target.
        double forwardX = -Math.sin(yaw);
        double forwardZ = Math.cos(yaw);
        double x = target.m_20185_() + forwardX * distance;
        double z = target.m_20189_() + forwardZ * distance;

        // Fall back to a spot behind the target when the front one isn't loaded.
        BlockPos probe = BlockPos.m_274561_(x, target.m_20186_(), z);
        if (!serverLevel.m_46805_(probe)) {
            // The fallback spot 3.5 blocks behind is not checked for loading itself.
            x = target.m_20185_() - forwardX * 3.5D;
            z = target.m_20189_() - forwardZ * 3.5D;
        }

        // Y always comes from the heightmap at the final x and z, not from the target's Y.
        int surfaceY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(x), Mth.m_14107_(z));
        return new Vec3(x, surfaceY, z);
    }

    private void applyEntryDarkness(LivingEntity target, int duration) {
        // Only server players that are alive and not m_5833_() are affected. Duration is at least
        // 40, with amplifier 0 and no particles or icon.
        if (target instanceof ServerPlayer player && player.m_6084_() && !player.m_5833_()) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, Math.max(40, duration), 0, true, false, false));
        }
    }

    private void emitEntryBurst(ServerLevel serverLevel, double centerX, double centerY, double centerZ) {
        this.sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123789_, centerX, centerY + 0.6D, centerZ, 90, 1.5D, 0.8D, 1.5D, 0.24D);
        this.sendParticlesIfEnabled(serverLevel, ParticleTypes.f_235898_, centerX, centerY + 0.2D, centerZ, 56, 1.0D, 0.25D, 1.0D, 0.12D);
        this.sendParticlesIfEnabled(serverLevel, ParticleTypes.f_175830_, centerX, centerY + 1.0D, centerZ, 42, 1.2D, 1.3D, 1.2D, 0.18D);
        this.sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123796_, centerX, centerY + 0.15D, centerZ, 44, 1.7D, 0.12D, 1.7D, 0.16D);

        // Ring of directional particles (count 0 makes the offsets a velocity).
        for (int i = 0; i < 32; i++) {
            double angle = Math.PI * 2.0D * i / 32.0D;
            // The radius cycles through 1.2, 1.68, 2.16 and 2.64 every four points, and the
            // particle type alternates on even and odd points.
            double radius = 1.2D + (i % 4) * 0.48D;
            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;
            this.sendParticlesIfEnabled(
                    serverLevel,
                    (i % 2 == 0) ? ParticleTypes.f_123745_ : ParticleTypes.f_123810_,
                    x,
                    centerY + 0.12D,
                    z,
                    0,
                    Math.cos(angle) * 0.22D,
                    0.07D + (this.f_19796_.m_188500_() * 0.12D),
                    Math.sin(angle) * 0.22D,
                    1.0D
            );
        }
    }

}
