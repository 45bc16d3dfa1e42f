package mod.antinull.net.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import mod.antinull.net.EntitySettings;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * A staged boss with an intro freeze, a spawn sequence, phased attacks and a death sequence. The
 * death sequence is kept in persistent data, so it resumes when the fields start over from their
 * defaults.
 */
public class AntinullEntity extends PathfinderMob {

    /**
     * A synced flag for the mace jump. The death sequence always clears it.
     */
    private static final EntityDataAccessor<Boolean> DATA_MACE_JUMP_ACTIVE = SynchedEntityData.m_135353_(AntinullEntity.class, EntityDataSerializers.f_135035_);

    private final ServerBossEvent bossInfo = new ServerBossEvent(Component.m_237113_("ANTI-NULL"), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_6);

    private int phase = 1;
    private int introTimer = 60;
    private boolean introStarted = false;
    private boolean introFinished = false;
    private boolean spawnSequenceStarted = false;
    private boolean spawnSequenceActive = false;
    private int pulledBlockVisualCount = 0;
    private boolean entrySoundWasSilent = false;
    private final List<FallingBlockEntity> pulledBlockEntities = new ArrayList<>();
    private int slamCooldown = 100;
    private int dashCooldown = 120;
    private int teleportCooldown = 2400;
    private int voidCooldown = 140;
    private int shieldCooldown = 250;
    private int shieldTimer = 0;
    private int spearCooldown = 460;
    private int rapidArrowCooldown = 320;
    private boolean rapidArrowAttackActive = false;
    private boolean gravityWellActive = false;
    private final List<Entity> gravityWellEntityCache = new ArrayList<>();
    private int gravityWellScanCooldown = 0;
    private final List<Arrow> slowArrowEntityCache = new ArrayList<>();
    private int slowArrowScanCooldown = 0;
    private int tntAttackCooldown = 160;
    private boolean tntAttackActive = false;
    private int effectCooldown = 320;
    private boolean flyingPhase = false;
    private int arrowChargeCooldown = 260;
    private boolean arrowChargeActive = false;
    private boolean arrowPoseActive = false;
    private boolean babySpawnAnimationActive = false;
    private int babyAnimationTimer = 0;
    private boolean deathSequenceActive = false;
    private boolean permanentDeathStarted = false;
    private int deathSequenceTimer = 0;
    private DamageSource storedDeathSource = null;
    private boolean rageAssistantsActive = false;
    private int maceJumpCooldown = 260;
    private int meleeComboCooldown = 35;
    private boolean maceJumpActive = false;
    private boolean undergroundAttackActive = false;
    private int phase2RageTimer = 0;
    private final List<Entity> phase2RageEntityCache = new ArrayList<>();
    private int phase2RageScanCooldown = 0;

    private int phase2MaxHealthTimer = 0;
    private final List<ServerPlayer> phase2AffectedPlayers = new ArrayList<>();
    private boolean spearDiveActive = false;
    private int spearStunTimer = 0;
    private LivingEntity spearVictim;

    private int damageRecoveryTimer = 100;

    private int passiveHealTicker = 0;

    private long entitySettingsRevision = -1L;

    @Override
    public boolean m_6469_(DamageSource damageSource, float amount) {
        // The persistent flag is checked as well as the fields, so every hit is still rejected
        // once the death sequence has begun, even after the fields have been reset to their
        // defaults.
        if (deathSequenceActive || permanentDeathStarted || getPersistentData().m_128471_("AntiNullPermanentDeathSequence")) {
            return false;
        }

        // NaN, infinite, zero and negative amounts are dropped here, before any multiplier, so
        // they never reach the scaling or the superclass.
        if (!Float.isFinite(amount) || amount <= 0.0F) {
            return false;
        }

        if (m_6673_(damageSource)) {
            return false;
        }

        // Every hit is refused until the intro has finished.
        if (!introFinished) {
            return false;
        }

        if (damageSource.m_7640_() instanceof ThrownPotion) {
            return false;
        }

        if (damageSource.m_7640_() instanceof AreaEffectCloud) {
            return false;
        }

        if (damageSource.m_276093_(DamageTypes.f_268671_)
                || damageSource.m_276093_(DamageTypes.f_268631_)
                || damageSource.m_276093_(DamageTypes.f_268585_)
                || damageSource.m_276093_(DamageTypes.f_268722_)
                || damageSource.m_276093_(DamageTypes.f_268450_)
                || damageSource.m_276093_(DamageTypes.f_268565_)
                || damageSource.m_276093_(DamageTypes.f_268448_)
                || damageSource.m_276093_(DamageTypes.f_268526_)
                || damageSource.m_276093_(DamageTypes.f_268482_)
                || damageSource.m_276093_(DamageTypes.f_268493_)
                || damageSource.m_276093_(DamageTypes.f_268641_)) {
            return false;
        }

        Entity attacker = damageSource.m_7639_();
        Entity direct = damageSource.m_7640_();

        // Hits from BabyantinullEntity and AntisteveEntity, direct or indirect, are always
        // refused.
        if (attacker instanceof BabyantinullEntity || direct instanceof BabyantinullEntity || attacker instanceof AntisteveEntity || direct instanceof AntisteveEntity) {
            return false;
        }

        // Arrows fired by this boss, and arrows tagged as its slow or rapid arrows, never damage
        // it.
        if (direct instanceof Arrow arrow) {
            if (arrow.m_19749_() == this) {
                return false;
            }

            if (arrow.getPersistentData().m_128471_("AntiNullSlowArrow")) {
                return false;
            }

            if (arrow.getPersistentData().m_128471_("AntiNullRapidArrow")) {
                return false;
            }
        }

        if (direct instanceof PrimedTnt tnt) {
            if (tnt.m_19749_() == this) {
                return false;
            }

            // This matches the TNT by the UUID stored in its tag, apart from its owner field, so
            // tagged TNT never hurts this boss.
            if (tnt.getPersistentData().m_128403_("AntiNullOwner")) {
                UUID owner = tnt.getPersistentData().m_128342_("AntiNullOwner");
                if (owner.equals(this.m_20148_())) {
                    return false;
                }
            }
        }

        // Retargeting happens before scaling and before the superclass decides. An enemy whose hit
        // is later refused still becomes the target.
        if (attacker instanceof LivingEntity livingAttacker && isEnemyLiving(livingAttacker)) {
            this.m_6710_(livingAttacker);
        }

        // The multiplier is clamped to 0..1 with a default of 0.50. For example, a 20 damage hit
        // becomes 10, and 2 while the shield is up (×0.2). At 0 the superclass is still called
        // with an amount of 0.
        float takenDamageMultiplier = (float) EntitySettings.getNumberSetting("entity.antinull.damage_taken_multiplier", 0.50D, 0.0D, 1.0D);
        amount *= takenDamageMultiplier;

        if (shieldTimer > 0) {
            amount *= 0.2F;
        }

        // The recovery and heal timers reset only when the superclass accepts the hit. A rejected
        // hit leaves passive regeneration running.
        boolean damaged = super.m_6469_(damageSource, amount);

        if (damaged) {
            damageRecoveryTimer = 100;
            // Zeroing the ticker makes the first heal land on the first tick the recovery delay
            // allows.
            passiveHealTicker = 0;

            if (m_9236_() instanceof ServerLevel serverLevel) {
                sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123798_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 10, 0.5D, 0.7D, 0.5D, 0.15D);
                sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 20, 0.7D, 0.9D, 0.7D, 0.07D);
            }
        }

        return damaged;
    }

    /**
     * This must run at most once. The guard and the persistent flag set just below make repeated
     * calls return early, and the tick method routes straight into the death sequence from then
     * on.
     */
    private void startDeathSequence(DamageSource damageSource) {
        if (deathSequenceActive || permanentDeathStarted || getPersistentData().m_128471_("AntiNullPermanentDeathSequence")) {
            return;
        }

        permanentDeathStarted = true;
        getPersistentData().m_128379_("AntiNullPermanentDeathSequence", true);

        // Phase 2 health is restored before its timer and caches are cleared, while
        // phase2AffectedPlayers still holds the players to restore.
        if (phase2MaxHealthTimer > 0 || !phase2AffectedPlayers.isEmpty()) {
            restorePhase2Health();
        }

        phase2MaxHealthTimer = 0;
        phase2RageEntityCache.clear();
        phase2RageScanCooldown = 0;
        gravityWellEntityCache.clear();
        gravityWellScanCooldown = 0;
        slowArrowEntityCache.clear();
        slowArrowScanCooldown = 0;

        // An interrupted spawn sequence is undone here: the saved silence state is put back and
        // the pulled falling blocks are removed.
        if (spawnSequenceActive) {
            this.m_20225_(entrySoundWasSilent);

            // The loop runs over a copy, so any change to pulledBlockEntities while blocks are
            // removed cannot break the iteration.
            for (FallingBlockEntity block : new ArrayList<>(pulledBlockEntities)) {
                if (block != null && !block.m_213877_()) {
                    block.m_146870_();
                }
            }

            pulledBlockEntities.clear();
        }

        deathSequenceActive = true;
        deathSequenceTimer = 0;
        storedDeathSource = damageSource;

        setDeathSequenceActive(true);
        setDeathSequenceTimerSynced(0);

        this.m_21153_(1.0F);
        this.m_21557_(true);

        finishRapidArrowAttack();

        arrowChargeActive = false;
        arrowPoseActive = false;
        gravityWellActive = false;
        maceJumpActive = false;
        // The synced mace jump flag is cleared together with the local field, so both sides stop
        // showing the jump.
        this.f_19804_.m_135381_(DATA_MACE_JUMP_ACTIVE, false);
        spawnSequenceActive = false;
        setSpawnSequenceState(0, 0);
        spearDiveActive = false;
        undergroundAttackActive = false;
        flyingPhase = false;

        setTntPoseActive(false);

        this.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);

        if (m_9236_() instanceof ServerLevel serverLevel) {
            bossInfo.m_142711_(0.0F);
            bossInfo.m_7706_();

            pulledBlockVisualCount = 0;
            serverLevel.m_7605_(this, (byte) 35);
            serverLevel.m_7605_(this, (byte) 35);
            playAntinullSound(serverLevel, this, "dead", SoundSource.HOSTILE, 1.5F, 1.0F);

            sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 160, 1.4D, 1.8D, 1.4D, 0.35D);
            sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 60, 0.7D, 1.0D, 0.7D, 0.12D);

            emitCinematicBurst(serverLevel, 1.0D);
            emitCinematicOrbit(serverLevel, 0, 3.4D, 20, true);
        }
    }

    @Override
    public void m_8119_() {
        // This check runs server side before the settings update and the superclass tick, so a
        // boss in its death sequence does nothing else. It also rebuilds the sequence from the
        // persistent flag when only the tag survived.
        if (!m_9236_().m_5776_() && (permanentDeathStarted || getPersistentData().m_128471_("AntiNullPermanentDeathSequence"))) {
            permanentDeathStarted = true;

            if (!deathSequenceActive) {
                deathSequenceActive = true;
                deathSequenceTimer = 0;
                setDeathSequenceActive(true);
                setDeathSequenceTimerSynced(0);
                // The value passed is never below 1.0.
                this.m_21153_(Math.max(1.0F, this.m_21223_()));
            }

            updateDeathSequence();
            return;
        }

        if (!m_9236_().m_5776_()) {
            // The revision returned here is stored and passed back in on the next tick.
            entitySettingsRevision = EntitySettings.applyMobSettings(this, "antinull", 650.0D, 0.20D, 8.0D, 8.0D, 4.0D, 258.0D, entitySettingsRevision);
        }

        super.m_8119_();

        if (deathSequenceActive) {
            updateDeathSequence();
            return;
        }

        if (!m_9236_().m_5776_() && m_9236_() instanceof ServerLevel serverLevel) {
            updatePulledBlockEntities(serverLevel);
        }

        // The spawn sequence returns before the cooldowns are decremented, so no attack cooldown
        // advances while it plays.
        if (!m_9236_().m_5776_() && m_9236_() instanceof ServerLevel rootSpawnLevel) {
            if (!spawnSequenceStarted) {
                startSpawnSequence(rootSpawnLevel);
                return;
            }

            if (spawnSequenceActive) {
                updateSpawnSequence(rootSpawnLevel);
                return;
            }
        }

        decrementAllCooldowns();

        if (babyAnimationTimer > 0) {
            babyAnimationTimer--;
            if (babyAnimationTimer <= 0) {
                babySpawnAnimationActive = false;
            }
        }

        if (!m_9236_().m_5776_()
                && (arrowChargeActive || rapidArrowAttackActive || tntAttackActive || spearDiveActive || maceJumpActive)) {
            tickAttackAnimationClock();
        }

        if (spearStunTimer > 0) {
            spearStunTimer--;

            // The effects are reapplied every tick with a 4-tick duration, so they wear off within
            // 4 ticks of the stun ending.
            if (spearVictim instanceof Player player && player.m_6084_()) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 4, 2, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 4, 4, false, false));
            }
        }

        // The victim reference is dropped as soon as the stun timer runs out.
        if (spearStunTimer <= 0) {
            spearVictim = null;
        }

        // Slow regeneration once the boss has not been hurt for a while
        if (!m_9236_().m_5776_() && !spawnSequenceActive && damageRecoveryTimer <= 0 && this.m_6084_() && this.m_21223_() < this.m_21233_()) {
            if (passiveHealTicker > 0) {
                passiveHealTicker--;
            } else {
                float passiveHeal = phase >= 4 ? 0.75F : 0.5F;
                this.m_5634_(passiveHeal);
                passiveHealTicker = 20;
            }
        }

        if (!m_9236_().m_5776_() && m_9236_() instanceof ServerLevel serverLevel) {
            // This runs on the first server tick only. It catches living, non-spectator players
            // within 32 blocks of the bounding box and halts them and the boss.
            if (!introStarted) {
                introStarted = true;
                List<ServerPlayer> players = serverLevel.m_6443_(
                        ServerPlayer.class,
                        this.m_20191_().m_82400_(32.0D),
                        LivingEntity::m_6084_
                );

                for (ServerPlayer player : players) {
                    if (!player.m_5833_()) {
                        player.m_20331_(true);
                        player.m_20242_(true);
                        player.m_20256_(Vec3.f_82478_);
                    }
                }

                this.m_21573_().m_26573_();
                this.m_20256_(Vec3.f_82478_);
                playBossParticles(serverLevel, 180);
            }

            // Intro: nearby players are frozen and their view is forced onto the boss
            if (introStarted && !introFinished) {
                introTimer--;
                this.m_21573_().m_26573_();
                this.m_20256_(Vec3.f_82478_);

                List<ServerPlayer> players = serverLevel.m_6443_(
                        ServerPlayer.class,
                        this.m_20191_().m_82400_(32.0D),
                        LivingEntity::m_6084_
                );

                for (ServerPlayer player : players) {
                    if (player.m_5833_()) {
                        continue;
                    }

                    player.m_20331_(true);
                    player.m_20242_(true);
                    player.m_20256_(Vec3.f_82478_);

                    double dx = this.m_20185_() - player.m_20185_();
                    double dy = this.m_20186_() + 1.2D - player.m_20188_();
                    double dz = this.m_20189_() - player.m_20189_();
                    double horizontal = Math.sqrt(dx * dx + dz * dz);

                    // Subtracting 90 turns the atan2 angle into the game's yaw, where 0 faces +Z.
                    // A boss straight along +Z (dx 0, dz 1) gives 90 − 90 = 0.
                    float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
                    // The horizontal distance is floored at 0.001 so its sign stays positive and
                    // dy alone sets the pitch. A boss directly overhead gives about −90, looking
                    // straight up.
                    float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.max(0.001D, horizontal)));

                    // The sine and cosine wobble moves the forced view by up to ±18° of yaw and
                    // ±10° of pitch.
                    double shake = Math.sin(introTimer * 1.8D);
                    player.m_146922_((float) (yaw + shake * 18.0D));
                    player.m_146926_((float) (pitch + Math.cos(introTimer * 1.3D) * 10.0D));

                    // Particles are sent on every third intro tick only.
                    if (introTimer % 3 == 0) {
                        sendParticlesIfEnabled(
                                serverLevel,
                                ParticleTypes.f_123789_,
                                player.m_20185_(),
                                player.m_20188_(),
                                player.m_20189_(),
                                8,
                                0.15D,
                                0.15D,
                                0.15D,
                                0.2D
                        );
                    }
                }

                if (introTimer <= 0) {
                    introFinished = true;

                    for (ServerPlayer player : players) {
                        if (!player.m_5833_()) {
                            player.m_20331_(false);
                            player.m_20242_(false);
                        }
                    }
                }

                // Nothing below runs during the intro: no targeting, AI or attacks.
                return;
            }

            maintainCombatTarget(serverLevel);

            // From here each active state returns early, so only one runs per tick. Their order
            // sets priority: special animation, AI disabled, phase 2 rage, gravity well, rapid
            // arrows, TNT, spear dive.
            if (updateSpecialCombatAnimation(serverLevel)) {
                return;
            }

            if (!EntitySettings.isEntityAiEnabled("antinull")) {
                this.m_21573_().m_26573_();
                this.m_6858_(false);
                return;
            }

            if (phase2RageTimer > 0) {
                updatePhase2Rage(serverLevel);
                return;
            }

            // This countdown sits after the rage check, so it pauses while the rage is running.
            if (phase2MaxHealthTimer > 0) {
                phase2MaxHealthTimer--;
                if (phase2MaxHealthTimer <= 0) {
                    restorePhase2Health();
                }
            }

            if (gravityWellActive) {
                updateGravityWell(serverLevel);
                return;
            }

            if (rapidArrowAttackActive) {
                updateRapidArrowAttack(serverLevel);
                return;
            }

            if (tntAttackActive) {
                updateTntAttack(serverLevel);
                return;
            }

            if (spearDiveActive) {
                updateSpearDive(serverLevel);
                return;
            }

            updateBabySpawnDirector(serverLevel);

            // One of two effects is applied for 100 ticks. The next one comes 240 ticks later plus
            // a random amount bounded by 180.
            if (effectCooldown <= 0) {
                if (this.f_19796_.m_188499_()) {
                    this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 0, false, true));
                } else {
                    this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 0, false, true));
                }

                playBossParticles(serverLevel, 60);
                effectCooldown = 240 + this.f_19796_.m_188503_(180);
            }

            updateFlight(serverLevel);

            if (maceJumpActive) {
                updateMaceJumpAttack(serverLevel);
                return;
            }

            if (undergroundAttackActive) {
                updateUndergroundAttack(serverLevel);
                return;
            }

            if (arrowChargeActive) {
                updateArrowCharge(serverLevel);
                // If the update ended the charge on this tick, the rest of the tick carries on
                // instead of returning.
                if (arrowChargeActive) {
                    return;
                }
            } else if (arrowChargeCooldown <= 0 && phase >= 2 && !rapidArrowAttackActive) {
                startArrowCharge(serverLevel);
                return;
            }

            updateSlowArrows(serverLevel);
            updatePhase(serverLevel);

            if (rageAssistantsActive) {
                updateRageAssistants(serverLevel);
                return;
            }

            LivingEntity target = this.m_5448_();

            if (target != null && target.m_6084_() && isEnemyLiving(target) && EntitySettings.areAttacksEnabled("antinull") && EntitySettings.areSpecialAttacksEnabled()) {
                double distance = this.m_20270_(target);

                // Melee is checked first and returns. The ranged starters below it fire only when
                // the target is out of combo range or melee is on cooldown.
                if (distance <= 5.2D && meleeComboCooldown <= 0) {
                    startMeleeCombo(serverLevel, target);
                    meleeComboCooldown = phase >= 4 ? 42 : phase >= 3 ? 58 : phase >= 2 ? 76 : 96;
                    return;
                }

                // Each starter rolls once per tick while its conditions hold. Here that is 1 in
                // 56, 42 or 32 depending on phase, so a higher phase starts attacks sooner.
                if (!rapidArrowAttackActive && rapidArrowCooldown <= 0 && distance > 6.0D && this.f_19796_.m_188503_(phase >= 4 ? 32 : phase >= 3 ? 42 : 56) == 0) {
                    startRapidArrowAttack(serverLevel, target);
                    return;
                }

                if (!maceJumpActive && maceJumpCooldown <= 0 && distance > 7.0D && distance < 16.0D && this.f_19796_.m_188503_(phase >= 4 ? 28 : 42) == 0) {
                    startMaceJumpAttack(serverLevel, target);
                    return;
                }

                if (phase >= 2 && !arrowChargeActive && !spearDiveActive && tntAttackCooldown <= 0 && distance > 5.0D && distance < 48.0D && this.f_19796_.m_188503_(phase >= 4 ? 4 : phase >= 3 ? 6 : 8) == 0) {
                    startTntAttack(serverLevel, target);
                    tntAttackCooldown = phase >= 4 ? 240 : 420;
                    return;
                }

                // This needs phase 4, a player target and health at or below 10% of max (65 at a
                // max of 650), then rolls 1 in 100 per tick.
                if (phase >= 4 && target instanceof Player && !undergroundAttackActive && this.m_21223_() <= this.m_21233_() * 0.10F && this.f_19796_.m_188503_(100) == 0) {
                    startUndergroundAttack(serverLevel, (Player) target);
                    return;
                }

                if (phase >= 3 && spearCooldown <= 0 && distance > 5.0D && distance < 30.0D && this.f_19796_.m_188503_(phase >= 4 ? 5 : phase >= 3 ? 7 : 9) == 0) {
                    startSpearDive(serverLevel, target);
                    spearCooldown = phase >= 4 ? 230 : 340;
                    return;
                }

                // The teleport needs the target 28 to 48 blocks away and out of sight, with
                // navigation finished, and rolls 1 in 600.
                if (teleportCooldown <= 0 && distance > 28.0D && distance <= 48.0D && !this.m_142582_(target) && this.m_21573_().m_26571_() && this.f_19796_.m_188503_(600) == 0) {
                    teleportBehindEntity(serverLevel, target);
                    teleportCooldown = 2400;
                }

                // Slam, dash, void strike and shield do not return. Several of them can fire on
                // the same tick, and runSpecialAttack still runs after them.
                if (slamCooldown <= 0 && distance <= 7.5D) {
                    groundSlam(serverLevel);
                    slamCooldown = phase >= 4 ? 45 : phase >= 3 ? 65 : 95;
                }

                if (dashCooldown <= 0 && distance > 5.0D && distance < 22.0D) {
                    dashAtEntity(serverLevel, target);
                    dashCooldown = phase >= 4 ? 40 : phase >= 3 ? 60 : 100;
                }

                if (voidCooldown <= 0 && distance > 6.0D) {
                    voidStrike(serverLevel, target);
                    voidCooldown = phase >= 4 ? 55 : phase >= 3 ? 80 : 120;
                }

                // While shieldTimer is above zero, incoming damage is cut to 20% in the damage
                // override above.
                if (shieldCooldown <= 0 && phase >= 2 && shieldTimer <= 0) {
                    shieldTimer = phase >= 4 ? 60 : phase >= 3 ? 50 : 35;
                    shieldCooldown = phase >= 4 ? 130 : 190;
                    sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123809_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 90, 1.4D, 1.7D, 1.4D, 0.4D);
                }

                runSpecialAttack(serverLevel, target);
            }

            // These ambient particles are skipped on any tick that returned early above.
            if (this.f_19797_ % 3 == 0) {
                sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_() + 0.8D, this.m_20189_(), 5, 0.7D, 0.9D, 0.7D, 0.03D);
            }

            if (this.f_19797_ % 6 == 0) {
                sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 10, 1.0D, 1.2D, 1.0D, 0.15D);
            }
        }
    }

}
