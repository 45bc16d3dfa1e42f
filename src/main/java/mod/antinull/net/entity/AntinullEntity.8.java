package mod.antinull.net.entity;

import java.util.ArrayList;
import java.util.List;
import mod.antinull.net.EntitySettings;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class AntinullEntity extends PathfinderMob {
    private int phase = 1;
    private boolean gravityWellActive = false;
    private int gravityWellTimer = 0;
    private double gravityCenterX;
    private double gravityCenterY;
    private double gravityCenterZ;
    private final List<Entity> gravityWellEntityCache = new ArrayList<>();
    private int gravityWellScanCooldown = 0;

    private void performRiftCleave(ServerLevel level) {
        Vec3 look = this.m_20154_();
        Vec3 direction = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        // Looking almost straight up or down leaves a near-zero horizontal vector that cannot be
        // normalized, so the attack falls back to +Z for both the cone and the wave position.
        if (direction.m_82556_() < 1.0E-5D) {
            direction = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            direction = direction.m_82541_();
        }

        AABB area = this.m_20191_().m_82377_(5.5D, 2.0D, 5.5D);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area, this::isEnemyLiving);
        for (LivingEntity target : targets) {
            Vec3 toTarget = target.m_20182_().m_82546_(this.m_20182_());
            Vec3 toTargetFlat = new Vec3(toTarget.f_82479_, 0.0D, toTarget.f_82481_);
            double distance = toTargetFlat.m_82553_();

            // The query box reaches its corners, about 7.8 blocks out diagonally, so this trims
            // the hit area to a 5.5 circle.
            if (distance > 5.5D) {
                continue;
            }

            // Only hit targets inside the frontal cone.
            if (distance > 1.0E-3D && direction.m_82526_(toTargetFlat.m_82490_(1.0D / distance)) < 0.2D) {
                continue;
            }

            // Only targets within 5.5 horizontally get here, and, unless they stand within 0.001
            // of the boss's axis, only those whose direction has a dot product of at least 0.2
            // with the facing direction (about 78 degrees either side).
            float damage = this.phase >= 4 ? 23.0F : 16.0F;
            target.m_6469_(this.m_269291_().m_269333_(this), damage);

            // A target standing on the boss's axis has no usable offset, so it is thrown along the
            // facing direction instead of dividing by a near-zero distance.
            Vec3 launch = distance > 1.0E-3D ? toTargetFlat.m_82490_(1.0D / distance) : direction;
            target.m_20334_(
                    launch.f_82479_ * 1.25D,
                    Math.max(0.35D, target.m_20184_().f_82480_ + 0.45D),
                    launch.f_82481_ * 1.25D
            );
            target.f_19812_ = true;
        }

        double waveX = this.m_20185_() + direction.f_82479_ * 2.8D;
        double waveY = this.m_20186_() + this.m_20206_() * 0.55D;
        double waveZ = this.m_20189_() + direction.f_82481_ * 2.8D;
        sendParticlesIfEnabled(level, ParticleTypes.f_235902_, waveX, waveY, waveZ, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        sendParticlesIfEnabled(level, ParticleTypes.f_123797_, waveX, waveY, waveZ, 65, 1.2D, 0.8D, 1.2D, 0.22D);
        sendParticlesIfEnabled(level, ParticleTypes.f_123789_, waveX, waveY, waveZ, 90, 1.8D, 0.8D, 1.8D, 0.16D);
        if (EntitySettings.areSoundsEnabled("antinull")) {
            level.m_5594_(null, this.m_20183_(), SoundEvents.f_12317_, SoundSource.HOSTILE, 2.2F, 0.55F);
        }
    }

    private void performSingularityPull(ServerLevel level) {
        AABB area = this.m_20191_().m_82377_(14.0D, 7.0D, 14.0D);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area, this::isEnemyLiving);
        for (LivingEntity target : targets) {
            Vec3 toSingularity = this.m_20182_().m_82520_(0.0D, 1.0D, 0.0D).m_82546_(target.m_20182_());
            double distance = toSingularity.m_82553_();
            // Skipped to avoid dividing by a near-zero distance when the target sits on the pull
            // point.
            if (distance < 0.01D) {
                continue;
            }

            Vec3 pullDirection = toSingularity.m_82490_(1.0D / distance);
            // Pull weakens with distance: at 10 blocks 1.25 - 0.35 = 0.9; closer than about 4.3 it
            // is capped at 1.1; beyond about 25.7 it floors at 0.35.
            double strength = Mth.m_14008_(1.25D - distance * 0.035D, 0.35D, 1.1D);
            // Adds to the target's current velocity, unlike the burst attacks, plus a fixed 0.16
            // lift.
            target.m_20256_(target.m_20184_().m_82549_(pullDirection.m_82490_(strength)).m_82520_(0.0D, 0.16D, 0.0D));
            target.f_19812_ = true;
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 50, 1, false, true));
        }

        sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 1.2D, this.m_20189_(), 180, 3.0D, 2.0D, 3.0D, 0.35D);
        sendParticlesIfEnabled(level, ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_() + 1.2D, this.m_20189_(), 90, 2.5D, 1.5D, 2.5D, 0.08D);
        if (EntitySettings.areSoundsEnabled("antinull")) {
            level.m_5594_(null, this.m_20183_(), SoundEvents.f_11739_, SoundSource.HOSTILE, 2.0F, 0.45F);
        }
    }

    private void performSingularityBurst(ServerLevel level) {
        double radius = this.phase >= 4 ? 9.5D : 8.0D;
        List<LivingEntity> targets = level.m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82377_(radius, 4.0D, radius),
                this::isEnemyLiving
        );
        for (LivingEntity target : targets) {
            double distance = this.m_20270_(target);
            // Trims the box to a sphere of the same radius.
            if (distance > radius) {
                continue;
            }

            float damage = distance <= 3.0D
                    ? 28.0F
                    : 18.0F;
            target.m_6469_(this.m_269291_().m_269333_(this), damage);

            Vec3 push = target.m_20182_().m_82546_(this.m_20182_());
            Vec3 horizontal = new Vec3(push.f_82479_, 0.0D, push.f_82481_);
            if (horizontal.m_82556_() < 1.0E-5D) {
                horizontal = new Vec3(0.0D, 0.0D, 1.0D);
            } else {
                horizontal = horizontal.m_82541_();
            }
            // Any downward velocity is dropped, so the launch is always at least 1.0 upward.
            target.m_20334_(horizontal.f_82479_ * 1.7D, 1.0D + Math.max(0.0D, target.m_20184_().f_82480_), horizontal.f_82481_ * 1.7D);
            target.f_19812_ = true;
        }

        sendParticlesIfEnabled(level, ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 0.8D, this.m_20189_(), 2, 0.0D, 0.0D, 0.0D, 0.0D);
        sendParticlesIfEnabled(level, ParticleTypes.f_235902_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 220, 4.0D, 2.0D, 4.0D, 0.22D);
        if (EntitySettings.areSoundsEnabled("antinull")) {
            level.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 3.2F, 0.55F);
        }
    }

    private void shockwaveAttack(ServerLevel level) {
        double radius = this.phase >= 4 ? 12.0D : this.phase >= 3 ? 10.0D : 8.0D;
        float damage = this.phase >= 4 ? 16.0F : this.phase >= 3 ? 12.0F : 8.0F;

        // No distance check follows, so everything in the inflated box is hit, including its
        // corners.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(radius), this::isEnemyLiving);
        for (LivingEntity target : targets) {
            target.m_6469_(this.m_269291_().m_269333_(this), damage);
            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            // Floored at 0.1 to avoid dividing by zero; a target closer than that gets less than
            // the full 1.5 push.
            double dist = Math.max(0.1D, Math.sqrt(dx * dx + dz * dz));
            target.m_5997_(dx / dist * 1.5D, 0.9D, dz / dist * 1.5D);
            target.f_19812_ = true;
        }

        playBurstParticles(level, ParticleTypes.f_123796_, ParticleTypes.f_123797_, radius);
    }

    private void gravityWellAttack(ServerLevel level) {
        this.gravityWellActive = true;
        this.gravityWellEntityCache.clear();
        // Zero forces a fresh scan on the first update after activation.
        this.gravityWellScanCooldown = 0;
        // Counted in calls to updateGravityWell; the timer is decremented before the end check, so
        // 40 gives exactly 40 pulls.
        this.gravityWellTimer = this.phase >= 4 ? 40 : 35;

        BlockPos pos = this.m_20183_();
        // The center is snapped to the middle of the boss's block and stays fixed for the whole
        // well, even if the boss moves.
        this.gravityCenterX = pos.m_123341_() + 0.5D;
        this.gravityCenterY = pos.m_123342_() + 0.5D;
        this.gravityCenterZ = pos.m_123343_() + 0.5D;

        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.gravityCenterX, this.gravityCenterY, this.gravityCenterZ, 240, 12.0D, 4.0D, 12.0D, 0.55D);
    }

    private void updateGravityWell(ServerLevel level) {
        if (this.gravityWellTimer > 0) {
            this.gravityWellTimer--;
        }

        // Recomputed every update, so a phase change mid-well widens the area at once.
        double radius = this.phase >= 4 ? 64.0D : this.phase >= 3 ? 56.0D : 48.0D;
        AABB area = new AABB(
                this.gravityCenterX - radius,
                this.gravityCenterY - radius,
                this.gravityCenterZ - radius,
                this.gravityCenterX + radius,
                this.gravityCenterY + radius,
                this.gravityCenterZ + radius
        );

        // Rescan the area every few ticks; in between, the cached entities are reused.
        if (this.gravityWellScanCooldown <= 0) {
            this.gravityWellEntityCache.clear();
            // Only players, falling blocks, items and primed TNT are pulled, never other mobs; the
            // boss itself is passed as the entity to exclude.
            this.gravityWellEntityCache.addAll(level.m_6249_(
                    this,
                    area,
                    candidate -> candidate.m_6084_() && (
                            candidate instanceof Player
                                    || candidate instanceof FallingBlockEntity
                                    || candidate instanceof ItemEntity
                                    || candidate instanceof PrimedTnt
                    )
            ));
            // Decremented right after, so scans happen on every fifth update: set to 5, then 4, 3,
            // 2, 1, 0, rescan.
            this.gravityWellScanCooldown = 5;
        }

        this.gravityWellScanCooldown--;
        // Cached entities may have died since the last scan; filtering a copy leaves the cache
        // itself untouched until the next rescan.
        List<Entity> targets = new ArrayList<>(this.gravityWellEntityCache);
        targets.removeIf(candidate -> candidate == null || !candidate.m_6084_());
        for (Entity entity : targets) {
            double dx = this.gravityCenterX - entity.m_20185_();
            // Aims at the entity's vertical midpoint, not its feet.
            double dy = this.gravityCenterY - (entity.m_20186_() + entity.m_20206_() * 0.5D);
            double dz = this.gravityCenterZ - entity.m_20189_();
            // The 0.35 floor shrinks the pull near the center: at 0.1 blocks the added vector is
            // 0.1 / 0.35, about 0.29 of full strength.
            double distance = Math.max(0.35D, Math.sqrt(dx * dx + dy * dy + dz * dz));

            double strength = entity instanceof Player ? 0.75D : 1.0D;
            // Keeping only 45% of the old velocity damps motion so entities settle toward the
            // center instead of overshooting.
            Vec3 pull = entity.m_20184_().m_82490_(0.45D).m_82520_(
                    dx / distance * strength,
                    dy / distance * strength,
                    dz / distance * strength
            );
            // Caps the resulting speed at 2.5 regardless of strength and carried velocity.
            if (pull.m_82553_() > 2.5D) {
                pull = pull.m_82541_().m_82490_(2.5D);
            }
            entity.m_20256_(pull);
            entity.f_19812_ = true;
        }

        if (this.gravityWellTimer <= 0) {
            this.gravityWellActive = false;
            this.gravityWellEntityCache.clear();
            this.gravityWellScanCooldown = 0;
            sendParticlesIfEnabled(level, ParticleTypes.f_123813_, this.gravityCenterX, this.gravityCenterY, this.gravityCenterZ, 30, 2.5D, 2.5D, 2.5D, 0.25D);
        }
    }

    private void voidBurstAttack(ServerLevel level, LivingEntity target) {
        if (!isEnemyLiving(target)) {
            return;
        }

        double x = target.m_20185_();
        double y = target.m_20186_();
        double z = target.m_20189_();
        AABB area = new AABB(x - 5.0D, y - 2.5D, z - 5.0D, x + 5.0D, y + 2.5D, z + 5.0D);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area, this::isEnemyLiving);

        for (LivingEntity entity : targets) {
            entity.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 14.0F : 9.0F);
            entity.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 70, 0));
        }

        sendParticlesIfEnabled(level, ParticleTypes.f_123789_, x, y + 0.5D, z, 160, 2.2D, 1.0D, 2.2D, 0.4D);
    }

    private void teleportBarrage(ServerLevel level, LivingEntity target) {
        if (!isEnemyLiving(target)) {
            return;
        }

        double centerX = target.m_20185_();
        double centerY = target.m_20186_();
        double centerZ = target.m_20189_();
        // Neighboring impact boxes overlap, so this list keeps each entity to one hit per barrage.
        List<LivingEntity> alreadyHit = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            // Four points 90 degrees apart, the whole pattern rotated by f_19797_ * 0.035 radians.
            double angle = Math.PI * 2.0D * i / 4.0D + this.f_19797_ * 0.035D;
            // Radii 2.8, 3.45, 4.1 and 4.75.
            double radius = 2.8D + i * 0.65D;
            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;
            double y = centerY + 0.15D;

            sendParticlesIfEnabled(level, ParticleTypes.f_123789_, x, y + 0.3D, z, 36, 0.65D, 0.6D, 0.65D, 0.12D);
            sendParticlesIfEnabled(level, ParticleTypes.f_175830_, x, y + 0.2D, z, 22, 0.5D, 0.7D, 0.5D, 0.1D);
            sendParticlesIfEnabled(level, ParticleTypes.f_235902_, x, y + 0.4D, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);

            AABB impact = new AABB(x - 2.1D, y - 1.0D, z - 2.1D, x + 2.1D, y + 3.0D, z + 2.1D);
            for (LivingEntity entity : level.m_6443_(LivingEntity.class, impact, this::isEnemyLiving)) {
                if (alreadyHit.contains(entity)) {
                    continue;
                }

                alreadyHit.add(entity);
                entity.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 18.0F : 12.0F);
                entity.m_20256_(entity.m_20184_().m_82520_(0.0D, 0.55D, 0.0D));
                entity.f_19812_ = true;
            }
        }

        if (EntitySettings.areSoundsEnabled("antinull")) {
            level.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 2.0F, 0.65F);
        }
    }

    private void meteorShowerAttack(ServerLevel level) {
        int waves = this.phase >= 4 ? 18 : this.phase >= 3 ? 13 : 9;
        // Each wave picks a random point 3 to 12 blocks from the boss; nothing prevents one target
        // from being hit by several overlapping waves.
        for (int i = 0; i < waves; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double distance = 3.0D + this.f_19796_.m_188500_() * 9.0D;
            double x = this.m_20185_() + Math.cos(angle) * distance;
            double z = this.m_20189_() + Math.sin(angle) * distance;
            AABB hit = new AABB(x - 1.5D, this.m_20186_() - 2.0D, z - 1.5D, x + 1.5D, this.m_20186_() + 2.5D, z + 1.5D);
            List<LivingEntity> targets = level.m_6443_(LivingEntity.class, hit, this::isEnemyLiving);
            for (LivingEntity target : targets) {
                target.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 9.0F : 6.0F);
            }
        }

        sendParticlesIfEnabled(level, ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 20, 6.0D, 1.0D, 6.0D, 0.2D);
    }

    private void soulBeamAttack(ServerLevel level, LivingEntity target) {
        if (!isEnemyLiving(target)) {
            return;
        }

        Vec3 start = this.m_20182_().m_82520_(0.0D, 1.0D, 0.0D);
        Vec3 end = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        Vec3 direction = end.m_82546_(start);
        double length = Math.max(0.1D, direction.m_82553_());
        direction = direction.m_82541_();

        // Six points per block, at least 1 and at most 80: a 10-block beam gets 60 points, and
        // beams over about 13.3 blocks get sparser spacing.
        int steps = Math.min(80, Math.max(1, (int) (length * 6.0D)));
        for (int i = 0; i < steps; i++) {
            // Spreads points from start to end inclusive; with a single step the divisor stays 1
            // and the one point sits at start.
            double distance = length * (i / (double) Math.max(1, steps - 1));
            sendParticlesIfEnabled(level, ParticleTypes.f_123745_,
                    start.f_82479_ + direction.f_82479_ * distance,
                    start.f_82480_ + direction.f_82480_ * distance,
                    start.f_82481_ + direction.f_82481_ * distance,
                    2, 0.05D, 0.05D, 0.05D, 0.02D);
        }

        target.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 15.0F : 10.0F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 50, this.phase >= 4 ? 1 : 0));
    }

    private void voidMineAttack(ServerLevel level, LivingEntity target) {
        if (!isEnemyLiving(target)) {
            return;
        }

        for (int i = 0; i < 7; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double distance = 2.0D + this.f_19796_.m_188500_() * 6.0D;
            double x = target.m_20185_() + Math.cos(angle) * distance;
            double z = target.m_20189_() + Math.sin(angle) * distance;
            AABB area = new AABB(x - 1.2D, target.m_20186_() - 1.0D, z - 1.2D, x + 1.2D, target.m_20186_() + 2.0D, z + 1.2D);
            List<LivingEntity> entities = level.m_6443_(LivingEntity.class, area, this::isEnemyLiving);
            for (LivingEntity entity : entities) {
                entity.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 7.0F : 5.0F);
                entity.m_5997_(0.0D, 0.7D, 0.0D);
            }
        }
    }

    private void soulRingAttack(ServerLevel level) {
        double radius = this.phase >= 4 ? 10.0D : this.phase >= 3 ? 8.0D : 6.0D;
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(radius), this::isEnemyLiving);
        for (LivingEntity target : targets) {
            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            double distance = Math.sqrt(dx * dx + dz * dz);
            // Only the outer band of the ring deals damage.
            if (distance < radius && distance > radius - 2.0D) {
                // The band is 2 blocks deep: in phase 4, radius 10 hits targets between 8 and 10
                // blocks out.
                target.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 12.0F : 8.0F);
                // The push scales with raw offset, not a normalized direction: at 9 blocks it is
                // 3.6 horizontally.
                target.m_5997_(dx * 0.4D, 0.5D, dz * 0.4D);
            }
        }

        sendParticlesIfEnabled(level, ParticleTypes.f_123799_, this.m_20185_(), this.m_20186_() + 0.2D, this.m_20189_(), 180, radius, 0.2D, radius, 0.08D);
    }

    private void groundSpikeAttack(ServerLevel level, LivingEntity target) {
        if (!isEnemyLiving(target)) {
            return;
        }

        for (int i = 0; i < 8; i++) {
            // Eight spikes 45 degrees apart at random distances of 3 to 8; one entity can be
            // caught by several spikes.
            double angle = (i / 8.0D) * Math.PI * 2.0D;
            double distance = 3.0D + this.f_19796_.m_188500_() * 5.0D;
            double x = target.m_20185_() + Math.cos(angle) * distance;
            double z = target.m_20189_() + Math.sin(angle) * distance;
            AABB area = new AABB(x - 1.0D, target.m_20186_() - 1.0D, z - 1.0D, x + 1.0D, target.m_20186_() + 3.0D, z + 1.0D);
            List<LivingEntity> entities = level.m_6443_(LivingEntity.class, area, this::isEnemyLiving);
            for (LivingEntity entity : entities) {
                entity.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 9.0F : 6.0F);
                entity.m_20256_(entity.m_20184_().m_82520_(0.0D, 1.0D, 0.0D));
                entity.f_19812_ = true;
            }
        }
    }

    private void voidVortexAttack(ServerLevel level) {
        List<Entity> entities = level.m_6249_(this, this.m_20191_().m_82400_(10.0D),
                candidate -> candidate instanceof Player && candidate.m_6084_() && !candidate.m_5833_());

        for (Entity entity : entities) {
            double dx = this.m_20185_() - entity.m_20185_();
            double dz = this.m_20189_() - entity.m_20189_();
            // Floored at 1, so inside one block both the inward and swirl components shrink.
            double distance = Math.max(1.0D, Math.sqrt(dx * dx + dz * dz));
            // The perpendicular of the inward vector, giving the sideways swirl.
            double tangentialX = -dz / distance;
            double tangentialZ = dx / distance;
            // Pull inward and swirl around the boss.
            entity.m_5997_(dx / distance * 0.18D + tangentialX * 0.22D, 0.05D, dz / distance * 0.18D + tangentialZ * 0.22D);
            entity.f_19812_ = true;
        }

        sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 240, 3.5D, 2.0D, 3.5D, 0.22D);
    }

    private void echoSlamAttack(ServerLevel level, LivingEntity target) {
        if (!isEnemyLiving(target)) {
            return;
        }

        groundSlam(level);
        sendParticlesIfEnabled(level, ParticleTypes.f_235902_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 3, 0.0D, 0.0D, 0.0D, 0.0D);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 80, 1));
    }

    private void crossVoidAttack(ServerLevel level) {
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(12.0D), this::isEnemyLiving);
        for (LivingEntity target : targets) {
            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            // Hits only targets standing on the cross through the boss's position.
            if (Math.abs(dx) < 1.7D || Math.abs(dz) < 1.7D) {
                // Each arm is 3.4 blocks wide and reaches the edge of the 12-block box.
                target.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 13.0F : 8.0F);
            }
        }
    }
}
