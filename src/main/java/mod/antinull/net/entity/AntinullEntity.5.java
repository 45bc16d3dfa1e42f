package mod.antinull.net.entity;

import java.util.ArrayList;
import java.util.List;
import mod.antinull.net.EntitySettings;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public class AntinullEntity extends PathfinderMob {
    /**
     * Synced flag for the rapid-arrow pose. It is set true when the attack starts and false in
     * finishRapidArrowAttack.
     */
    private static final EntityDataAccessor<Boolean> DATA_RAPID_ARROW_POSE = SynchedEntityData.m_135353_(AntinullEntity.class, EntityDataSerializers.f_135035_);

    private final ServerBossEvent bossInfo = new ServerBossEvent(
            Component.m_237113_("ANTI-NULL"),
            BossEvent.BossBarColor.WHITE,
            BossEvent.BossBarOverlay.NOTCHED_6
    );

    private int phase = 1;
    private int pulledBlockVisualCount = 0;

    /**
     * Starting waits in ticks. Each attack sets its own cooldown again when it ends, with values
     * that depend on phase.
     */
    private int rapidArrowCooldown = 320;
    private int rapidArrowTimer = 0;
    private int rapidArrowShots = 0;
    private boolean rapidArrowAttackActive = false;

    private LivingEntity rapidArrowTarget;
    private int tntAttackCooldown = 160;
    private int tntAttackTimer = 0;
    private double tntTargetX;
    private double tntTargetY;
    private double tntTargetZ;

    private int arrowChargeCooldown = 260;
    private int arrowChargeTimer = 0;
    private boolean arrowChargeActive = false;

    private final List<Arrow> firedArrows = new ArrayList<>();

    private int deathSequenceTimer = 0;

    /**
     * Runs the death sequence, stepped by deathSequenceTimer. Ticks 1–45 show a tight orbit, tick
     * 46 a burst, 47–134 a wider orbit, tick 135 a second burst, 135–198 the widest orbit, and
     * tick 199 the final blast. At 20 ticks per second this is about ten seconds.
     */
    private void updateDeathSequence() {
        // Returns on the client, so the timer only advances on the server. Clients get it through
        // the synced setter.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;

        this.deathSequenceTimer++;
        // Clamped at 200 so the synced value stays in 0..200 however long the entity keeps
        // ticking.
        setDeathSequenceTimerSynced(Math.min(200, this.deathSequenceTimer));
        // These steps run on every tick, not just once, so any movement applied since the previous
        // tick is cancelled again.
        this.m_21573_().m_26573_();
        this.m_20242_(true);
        this.f_19794_ = true;
        this.m_20256_(Vec3.f_82478_);
        this.f_19812_ = false;

        int t = this.deathSequenceTimer;

        // Each window returns early so later windows cannot run in the same tick. The one-off
        // ticks 46 and 135 are checked outside the windows; tick 135 then also runs the first step
        // of the 135–198 window.
        if (t <= 45) {
            m_6842_(false);
            if (t % 2 == 0) {
                emitCinematicOrbit(level, t, 1.8D, 12, false);
            }
            if (t % 3 == 0) {
                sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 18, 0.65D, 1.0D, 0.65D, 0.10D);
                sendParticlesIfEnabled(level, ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_() + 0.7D, this.m_20189_(), 12, 0.45D, 0.65D, 0.45D, 0.05D);
                sendParticlesIfEnabled(level, ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 1.2D, this.m_20189_(), 7, 0.30D, 0.55D, 0.30D, 0.04D);
                sendParticlesIfEnabled(level, ParticleTypes.f_175830_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 10, 0.55D, 0.75D, 0.55D, 0.08D);
            }
            return;
        }


        if (t == 46) {
            m_6842_(true);
            this.bossInfo.m_142711_(0.0F);
            emitCinematicBurst(level, 1.15D);
            playAntinullSound(level, this, "pull", SoundSource.HOSTILE, 1.0F, 0.55F);
        }

        // Starts at 47, so the tick-46 burst is never paired with an orbit in the same tick.
        if (t > 46 && t < 135) {
            m_6842_(true);
            if (t % 4 == 0) {
                emitCinematicOrbit(level, t, 2.8D, 14, true);
                sendParticlesIfEnabled(level, ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 0.8D, this.m_20189_(), 12, 0.80D, 0.55D, 0.80D, 0.025D);
                sendParticlesIfEnabled(level, ParticleTypes.f_123783_, this.m_20185_(), this.m_20186_() + 0.8D, this.m_20189_(), 10, 0.75D, 0.60D, 0.75D, 0.03D);
            }
            if (t % 18 == 0) {
                sendParticlesIfEnabled(level, ParticleTypes.f_123799_, this.m_20185_(), this.m_20186_() + 0.8D, this.m_20189_(), 26, 1.10D, 0.90D, 1.10D, 0.06D);
            }
            return;
        }


        if (t == 135) {
            m_6842_(false);
            level.m_7605_(this, (byte) 35);
            emitCinematicBurst(level, 1.00D);
            playAntinullSound(level, this, "pull", SoundSource.HOSTILE, 1.15F, 0.72F);
        }

        if (t >= 135 && t < 199) {
            m_6842_(false);
            if (t % 3 == 0) {
                emitCinematicOrbit(level, t, 3.2D, 16, true);
                sendParticlesIfEnabled(level, ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 18, 0.80D, 0.90D, 0.80D, 0.08D);
                sendParticlesIfEnabled(level, ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.1D, this.m_20189_(), 24, 0.80D, 0.80D, 0.80D, 0.18D);
                sendParticlesIfEnabled(level, ParticleTypes.f_123771_, this.m_20185_(), this.m_20186_() + 0.9D, this.m_20189_(), 10, 0.70D, 0.80D, 0.70D, 0.04D);
            }
            return;
        }

        if (t >= 199) {
            m_6842_(false);

            level.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 4.0F, 0.55F);
            emitCinematicBurst(level, 2.0D);
            sendParticlesIfEnabled(level, ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 2, 0.0D, 0.0D, 0.0D, 0.0D);
            sendParticlesIfEnabled(level, ParticleTypes.f_123747_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
            sendParticlesIfEnabled(level, ParticleTypes.f_235902_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);

            // Hits players within 6 blocks of the bounding box that pass m_6084_ and are not
            // m_5833_.
            List<Player> players = level.m_6443_(Player.class, this.m_20191_().m_82400_(6.0D), player -> player.m_6084_() && !player.m_5833_());
            for (Player player : players) {
                player.m_6469_(this.m_269291_().m_269333_(this), 12.0F);
                double dx = player.m_20185_() - this.m_20185_();
                double dz = player.m_20189_() - this.m_20189_();
                // The 0.1 floor avoids a division by zero when a player stands on the boss's own
                // column. Example: dx=3, dz=4 gives distance 5 and a horizontal push of (1.08,
                // 1.44), length 1.8, plus 1.15 upward.
                double distance = Math.max(0.1D, Math.sqrt(dx * dx + dz * dz));
                player.m_5997_(dx / distance * 1.8D, 1.15D, dz / distance * 1.8D);
                player.f_19812_ = true;
            }

            this.pulledBlockVisualCount = 0;
            this.bossInfo.m_142711_(0.0F);
            this.bossInfo.m_7706_();
            m_6842_(true);
            m_21153_(0.0F);
            m_146870_();
        }
    }

    /**
     * Places points evenly on a circle that turns 0.105 rad per tick. Height bobs twice per lap
     * with amplitude 0.65 + 0.12*radius; for example, radius 2.8 gives ±0.986. Returns early if
     * "antinull" particles are disabled.
     */
    private void emitCinematicOrbit(ServerLevel level, int tick, double radius, int points, boolean intense) {
        if (!EntitySettings.areParticlesEnabled("antinull")) return;
        for (int i = 0; i < points; i++) {
            double angle = Math.PI * 2.0D * i / points + tick * 0.105D;
            double y = Math.sin(angle * 2.0D + tick * 0.035D);
            double x = this.m_20185_() + Math.cos(angle) * radius;
            double py = this.m_20186_() + 0.85D + y * (0.65D + radius * 0.12D);
            double z = this.m_20189_() + Math.sin(angle) * radius;

            // tick / 3 is integer division, so the 8-type cycle shifts by one type every 3 ticks.
            // floorMod keeps the index in 0..7.
            ParticleOptions particle = switch (Math.floorMod(i + tick / 3, 8)) {
                case 0 -> ParticleTypes.f_123789_;
                case 1 -> ParticleTypes.f_123760_;
                case 2 -> ParticleTypes.f_235898_;
                case 3 -> ParticleTypes.f_175830_;
                case 4 -> ParticleTypes.f_123810_;
                case 5 -> ParticleTypes.f_123745_;
                case 6 -> ParticleTypes.f_123809_;
                default -> ParticleTypes.f_123771_;
            };

            sendParticlesIfEnabled(level, particle, x, py, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            // In intense mode, every even-numbered point also emits one extra particle.
            if (intense && i % 2 == 0) {
                sendParticlesIfEnabled(level, ParticleTypes.f_123797_, x, py, z, 1, 0.0D, 0.0D, 0.0D, 0.01D);
            }
        }
    }

    /**
     * Scales the radius and all particle counts by intensity. Intensity 1.0 gives r=1.7 and 70 of
     * the first type; 2.0 gives r=2.7 and 140. Each count is at least 1, so a small intensity
     * still emits something.
     */
    private void emitCinematicBurst(ServerLevel level, double intensity) {
        double r = 0.7D + intensity * 1.0D;
        int count = Math.max(1, (int) (70 * intensity));
        int portal = Math.max(1, (int) (55 * intensity));
        int soul = Math.max(1, (int) (36 * intensity));

        sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), count, r, r * 0.85D, r, 0.16D * intensity);
        sendParticlesIfEnabled(level, ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), portal, r * 1.2D, r, r * 1.2D, 0.20D * intensity);
        sendParticlesIfEnabled(level, ParticleTypes.f_235898_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), soul, r, r, r, 0.07D * intensity);
        sendParticlesIfEnabled(level, ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), soul, r, r * 1.1D, r, 0.09D * intensity);
        sendParticlesIfEnabled(level, ParticleTypes.f_175830_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), portal, r * 1.15D, r, r * 1.15D, 0.11D * intensity);
        sendParticlesIfEnabled(level, ParticleTypes.f_123809_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), portal, r * 1.10D, r, r * 1.10D, 0.24D * intensity);
        sendParticlesIfEnabled(level, ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), Math.max(1, (int) (28 * intensity)), r, r * 1.3D, r, 0.08D * intensity);
        sendParticlesIfEnabled(level, ParticleTypes.f_123799_, this.m_20185_(), this.m_20186_() + 0.8D, this.m_20189_(), Math.max(1, (int) (26 * intensity)), r * 1.2D, r, r * 1.2D, 0.07D * intensity);
        sendParticlesIfEnabled(level, ParticleTypes.f_123767_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), Math.max(1, (int) (18 * intensity)), r, r, r, 0.12D * intensity);
        sendParticlesIfEnabled(level, ParticleTypes.f_123771_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), Math.max(1, (int) (22 * intensity)), r, r, r, 0.04D * intensity);
        sendParticlesIfEnabled(level, ParticleTypes.f_123783_, this.m_20185_(), this.m_20186_() + 0.8D, this.m_20189_(), Math.max(1, (int) (25 * intensity)), r, r * 0.75D, r, 0.025D * intensity);
    }

    /**
     * Does nothing unless the target passes m_6084_ and isEnemyLiving.
     */
    private void startRapidArrowAttack(ServerLevel level, LivingEntity target) {
        if (target == null || !target.m_6084_() || !isEnemyLiving(target)) return;

        this.rapidArrowAttackActive = true;
        this.rapidArrowTarget = target;


        resetAttackAnimationClock();

        // Starts at 1, so the first update counts it down to 0 and fires on that same tick.
        this.rapidArrowTimer = 1;
        this.rapidArrowShots = 0;

        setArrowPoseActive(true);
        this.f_19804_.m_135381_(DATA_RAPID_ARROW_POSE, true);
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42412_));


        sendParticlesIfEnabled(level, ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.1D, this.m_20189_(), 50, 0.7D, 0.8D, 0.7D, 0.3D);
        sendParticlesIfEnabled(level, ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 1.1D, this.m_20189_(), 35, 0.4D, 0.6D, 0.4D, 0.12D);
    }

    private void updateRapidArrowAttack(ServerLevel level) {
        // Losing the target mid-volley ends the attack with a short 80-tick cooldown instead of
        // the full one.
        if (this.rapidArrowTarget == null || !this.rapidArrowTarget.m_6084_() || !isEnemyLiving(this.rapidArrowTarget)) {
            finishRapidArrowAttack();
            this.rapidArrowCooldown = 80;
            return;
        }

        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        this.m_21563_().m_148051_(this.rapidArrowTarget);

        double dx = this.rapidArrowTarget.m_20185_() - this.m_20185_();
        double dy = this.rapidArrowTarget.m_20188_() - (this.m_20186_() + 1.25D);
        double dz = this.rapidArrowTarget.m_20189_() - this.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // atan2 measures the angle from +X. Subtracting 90 turns it into a yaw where 0 faces +Z.
        // The 0.001 floor keeps the pitch defined when the target is straight above or below.
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.max(0.001D, horizontal)));
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_5616_(yaw);
        this.m_146926_(pitch);

        if (this.rapidArrowTimer > 0) this.rapidArrowTimer--;

        // Fires ten shots, 10 ticks apart, so the last shot comes 90 ticks after the first.
        // Afterwards the cooldown is 180 from phase 4 on, otherwise 220.
        if (this.rapidArrowTimer <= 0 && this.rapidArrowShots < 10) {
            fireLockedArrow(level, this.rapidArrowTarget);
            this.rapidArrowShots++;
            this.rapidArrowTimer = 10;
            if (this.rapidArrowShots >= 10) {
                finishRapidArrowAttack();
                this.rapidArrowCooldown = this.phase >= 4 ? 180 : 220;
            }
        }

        if (this.f_19797_ % 2 == 0) {
            sendParticlesIfEnabled(level, ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_() + 1.15D, this.m_20189_(), 8, 0.30D, 0.35D, 0.30D, 0.04D);
            sendParticlesIfEnabled(level, ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.20D, this.m_20189_(), 10, 0.45D, 0.40D, 0.45D, 0.15D);
        }
    }

    private void fireLockedArrow(ServerLevel level, LivingEntity target) {
        Vec3 start = new Vec3(this.m_20185_(), this.m_20186_() + 1.25D, this.m_20189_());
        Vec3 end = new Vec3(target.m_20185_(), target.m_20188_() - 0.10D, target.m_20189_());
        Vec3 direction = end.m_82546_(start);
        // Skips the shot when the target is within 0.1 blocks of the launch point, because a
        // near-zero vector cannot be normalized.
        if (direction.m_82556_() < 0.01D) return;
        direction = direction.m_82541_();

        Arrow arrow = new Arrow(level, start.f_82479_, start.f_82480_, start.f_82481_);
        arrow.m_5602_(this);
        // Base damage is 6, rising to 8 from phase 3 and 9 from phase 4.
        arrow.m_36781_(this.phase >= 4 ? 9.0D : this.phase >= 3 ? 8.0D : 6.0D);
        arrow.getPersistentData().m_128379_("AntiNullRapidArrow", true);
        arrow.getPersistentData().m_128379_("AntiNullSlowArrow", true);

        // The unit direction times 4 gives a speed of 4 blocks per tick.
        arrow.m_20256_(direction.m_82490_(4.0D));
        level.m_7967_(arrow);
        this.firedArrows.add(arrow);
    }

    private void finishRapidArrowAttack() {
        this.rapidArrowAttackActive = false;
        this.rapidArrowTarget = null;
        this.f_19804_.m_135381_(DATA_RAPID_ARROW_POSE, false);
        setArrowPoseActive(false);
        this.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
    }

    private void startTntAttack(ServerLevel level, LivingEntity target) {
        if (target == null || !target.m_6084_() || !isEnemyLiving(target)) return;

        setTntPoseActive(true);
        resetAttackAnimationClock();

        // The windup lasts 40 ticks. The target position is captured now, so the throw aims where
        // the target stood, not where it moves to.
        this.tntAttackTimer = 40;
        this.tntTargetX = target.m_20185_();
        this.tntTargetY = target.m_20186_();
        this.tntTargetZ = target.m_20189_();

        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41996_));
        this.getPersistentData().m_128379_("AntiNullTntPose", true);
    }

    private void updateTntAttack(ServerLevel level) {
        if (this.tntAttackTimer > 0) this.tntAttackTimer--;

        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        // The held item is set again on every tick of the windup.
        this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41996_));
        this.m_21563_().m_24946_(this.tntTargetX, this.tntTargetY + 0.8D, this.tntTargetZ);

        if (this.tntAttackTimer <= 0) {
            this.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            this.getPersistentData().m_128379_("AntiNullTntPose", false);

            double startX = this.m_20185_();
            double startY = this.m_20186_() + 1.20D;
            double startZ = this.m_20189_();
            double dx = this.tntTargetX - startX;
            double dy = this.tntTargetY + 0.3D - startY;
            double dz = this.tntTargetZ - startZ;
            // The 0.1 floor guards against a zero distance when the saved position matches the
            // launch point. The resulting velocity always has length 1.35.
            double distance = Math.max(0.1D, Math.sqrt(dx * dx + dy * dy + dz * dz));
            Vec3 velocity = new Vec3(dx / distance, dy / distance, dz / distance).m_82490_(1.35D);

            // Spawns 10 TNT, 12 from phase 3 and 14 from phase 4. They all share one start point
            // and one velocity.
            int amount = this.phase >= 4 ? 14 : this.phase >= 3 ? 12 : 10;
            for (int i = 0; i < amount; i++) {
                PrimedTnt tnt = new PrimedTnt(level, startX, startY, startZ, this);
                // Fuse is 38, shortened to 30 from phase 3.
                tnt.m_32085_(this.phase >= 3 ? 30 : 38);
                tnt.m_20256_(velocity);
                // Each TNT is tagged with this entity's UUID under AntiNullOwner.
                tnt.getPersistentData().m_128362_("AntiNullOwner", this.m_20148_());
                tnt.getPersistentData().m_128379_("AntiNullTenPower", true);
                level.m_7967_(tnt);
            }

            level.m_5594_(null, this.m_20183_(), SoundEvents.f_12512_, SoundSource.HOSTILE, 1.4F, 0.78F);
            setTntPoseActive(false);
            // From phase 4 this cooldown gets longer (220 rather than 160), unlike the arrow
            // cooldowns, which get shorter.
            this.tntAttackCooldown = this.phase >= 4 ? 220 : 160;
        }
    }

    private void startArrowCharge(ServerLevel level) {
        this.arrowChargeActive = true;
        resetAttackAnimationClock();
        setArrowPoseActive(true);
        // m_188503_(21) returns 0..20, so the charge lasts 120–140 ticks.
        this.arrowChargeTimer = 120 + this.f_19796_.m_188503_(21);
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42412_));
        this.getPersistentData().m_128379_("AntiNullArrowPose", true);

        sendParticlesIfEnabled(level, ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.2D, this.m_20189_(), 50, 0.8D, 0.8D, 0.8D, 0.35D);
    }

    private void updateArrowCharge(ServerLevel level) {
        // There is no floor on this countdown. The burst fires on the first tick it reaches zero
        // or below.
        this.arrowChargeTimer--;
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42412_));

        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) {
            this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }

        if (this.f_19797_ % 5 == 0) {
            sendParticlesIfEnabled(level, ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.20D, this.m_20189_(), 12, 0.30D, 0.40D, 0.30D, 0.08D);
            sendParticlesIfEnabled(level, ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 1.20D, this.m_20189_(), 5, 0.20D, 0.25D, 0.20D, 0.04D);
        }

        if (this.arrowChargeTimer <= 0) {
            this.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            setArrowPoseActive(false);
            this.getPersistentData().m_128379_("AntiNullArrowPose", false);
            fireSlowArrowBurst(level);
            this.arrowChargeActive = false;
            // Cooldown is 280 in phases 1–2, 220 in phase 3 and 180 from phase 4.
            this.arrowChargeCooldown = this.phase >= 4 ? 180 : this.phase >= 3 ? 220 : 280;
        }
    }

}
