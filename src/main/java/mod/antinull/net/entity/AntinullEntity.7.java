package mod.antinull.net.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import mod.antinull.net.AntinullPlayerEffectCleanup;
import mod.antinull.net.EntitySettings;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class AntinullEntity extends PathfinderMob {
    private static final EntityDataAccessor<Integer> DATA_SPECIAL_COMBAT_ANIMATION = SynchedEntityData.<Integer>m_135353_(AntinullEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_SPECIAL_COMBAT_TIMER = SynchedEntityData.<Integer>m_135353_(AntinullEntity.class, EntityDataSerializers.f_135028_);

    private int phase = 1;
    private int specialAttackCooldown = 180;
    private int shockwaveCooldown = 280;
    private int gravityCooldown = 360;
    private int voidBurstCooldown = 320;
    private int barrageCooldown = 380;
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

    private int flightCooldown = 500;
    private int flightTimer = 0;
    private boolean flyingPhase = false;

    private int phase2RageTimer = 0;
    private final List<Entity> phase2RageEntityCache = new ArrayList<>();
    private int phase2RageScanCooldown = 0;
    private int phase2MaxHealthTimer = 0;
    private static final UUID PHASE2_HEALTH_UUID = AntinullPlayerEffectCleanup.PHASE2_HEALTH_UUID;
    private final List<ServerPlayer> phase2AffectedPlayers = new ArrayList<>();

    /**
     * Runs once per tick during the phase 2 rage. It pulls players, falling blocks, items and
     * primed TNT within a 48-block cube toward the block centre under this entity. When
     * phase2RageTimer runs out, it throws whatever is still close. If the timer is already 0 or
     * less on entry, the throw happens on that first call.
     */
    private void updatePhase2Rage(ServerLevel serverLevel) {
        m_21573_().m_26573_();

        BlockPos center = m_20183_();
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 0.5;
        double centerZ = center.m_123343_() + 0.5;

        if (phase2RageTimer == 60) {
            playAntinullSound(serverLevel, this, "pull", SoundSource.HOSTILE, 1.35F, 1.0F);
        }

        AABB area = new AABB(
                centerX - 48.0,
                centerY - 48.0,
                centerZ - 48.0,
                centerX + 48.0,
                centerY + 48.0,
                centerZ + 48.0
        );

        // The search runs only when the scan cooldown is at 0. Because it is set to 5 and then
        // decremented on the same tick, the search repeats every 5 ticks, e.g. on ticks 0, 5 and
        // 10.
        if (phase2RageScanCooldown <= 0) {
            phase2RageEntityCache.clear();
            phase2RageEntityCache.addAll(serverLevel.m_6249_(
                    this,
                    area,
                    candidate -> candidate.m_6084_()
                            && (
                            candidate instanceof Player
                                    || candidate instanceof FallingBlockEntity
                                    || candidate instanceof ItemEntity
                                    || candidate instanceof PrimedTnt
                    )
            ));

            phase2RageScanCooldown = 5;
        }

        phase2RageScanCooldown--;

        // The cache can hold entities that died since the last search, so a filtered copy is used
        // for the pull and for the throw.
        List<Entity> entities = new ArrayList<>(phase2RageEntityCache);
        entities.removeIf(candidate -> candidate == null || !candidate.m_6084_());

        for (Entity entity : entities) {
            double dx = centerX - entity.m_20185_();
            double dy = centerY - (entity.m_20186_() + entity.m_20206_() * 0.5);
            double dz = centerZ - entity.m_20189_();
            // The 0.45 floor stops the division from blowing up near the centre. At a true
            // distance of 0.1 the pull is only 0.1 / 0.45 ≈ 0.22 of full strength, which eases the
            // pull instead of overshooting.
            double distance = Math.max(0.45, Math.sqrt(dx * dx + dy * dy + dz * dz));

            double strength = entity instanceof Player ? 0.78 : 1.0;

            // Existing motion is damped before the pull is added, so the speed settles instead of
            // growing without end. For a player, v = 0.60v + 0.78 settles at 1.95, so the 1.55 cap
            // below applies. For other entities, v = 0.42v + 1.0 settles near 1.72, which is under
            // their 2.10 cap.
            Vec3 result = entity.m_20184_()
                    .m_82490_(entity instanceof Player ? 0.60 : 0.42)
                    .m_82520_(
                            (dx / distance) * strength,
                            (dy / distance) * strength,
                            (dz / distance) * strength
                    );

            double maxSpeed = entity instanceof Player ? 1.55 : 2.10;

            // Only the length is clamped; the direction of the combined motion is kept.
            if (result.m_82553_() > maxSpeed) {
                result = result.m_82541_().m_82490_(maxSpeed);
            }

            entity.m_20256_(result);
            entity.f_19812_ = true;

            // Trail particles are sent only on even values of f_19797_, which halves their count.
            if (this.f_19797_ % 2 == 0) {
                sendParticlesIfEnabled(
                        serverLevel,
                        ParticleTypes.f_123789_,
                        entity.m_20185_(),
                        entity.m_20186_() + entity.m_20206_() * 0.5,
                        entity.m_20189_(),
                        8,
                        0.12,
                        0.15,
                        0.12,
                        0.18
                );
            }
        }

        sendParticlesIfEnabled(
                serverLevel,
                ParticleTypes.f_123799_,
                centerX,
                centerY,
                centerZ,
                90,
                5.0,
                2.0,
                5.0,
                0.14
        );

        // This must stay after the pull. On the last tick, entities are pulled once more and then
        // thrown using the same filtered list.
        phase2RageTimer--;

        if (phase2RageTimer <= 0) {
            throwPhase2Entities(serverLevel, entities, centerX, centerY, centerZ);
            // Clearing the cache and zeroing the scan cooldown makes the next rage search again on
            // its very first tick.
            phase2RageEntityCache.clear();
            phase2RageScanCooldown = 0;
        }
    }

    /**
     * Only entities within 8 blocks horizontally of the centre are thrown; height is ignored. The
     * sort moves players to the front and keeps the order of the rest. Velocity is replaced, not
     * added to.
     */
    private void throwPhase2Entities(
            ServerLevel serverLevel,
            List<Entity> entities,
            double centerX,
            double centerY,
            double centerZ
    ) {
        entities.sort(Comparator.comparingInt(candidate -> candidate instanceof Player ? 0 : 1));
        // After this line, the list holds only the players hit by this throw.
        phase2AffectedPlayers.clear();

        for (Entity entity : entities) {
            if (!entity.m_6084_()) {
                continue;
            }

            double dx = entity.m_20185_() - centerX;
            double dz = entity.m_20189_() - centerZ;
            double distance = Math.sqrt(dx * dx + dz * dz);

            if (distance > 8.0) {
                continue;
            }

            // Both components lie in [-0.5, 0.5). A vector shorter than 0.1 falls back to +X, so
            // normalising never works on a near-zero length.
            Vec3 direction = new Vec3(
                    f_19796_.m_188500_() - 0.5,
                    0.0,
                    f_19796_.m_188500_() - 0.5
            );

            if (direction.m_82556_() < 0.01) {
                direction = new Vec3(1.0, 0.0, 0.0);
            }

            direction = direction.m_82541_();

            // Players are thrown 2.20 out and 2.00 up; other entities are thrown 2.80 out and 1.60
            // up.
            double horizontal = entity instanceof Player ? 2.20 : 2.80;
            double vertical = entity instanceof Player ? 2.00 : 1.60;

            entity.m_20334_(
                    direction.f_82479_ * horizontal,
                    vertical,
                    direction.f_82481_ * horizontal
            );

            entity.f_19812_ = true;

            if (entity instanceof ServerPlayer player) {
                applyTemporaryHalfHealth(player);
                phase2AffectedPlayers.add(player);
            }
        }

        // Set to 100 even when no player was thrown.
        phase2MaxHealthTimer = 100;

        sendParticlesIfEnabled(
                serverLevel,
                ParticleTypes.f_123812_,
                centerX,
                centerY,
                centerZ,
                4,
                0.0,
                0.0,
                0.0,
                0.0
        );

        sendParticlesIfEnabled(
                serverLevel,
                ParticleTypes.f_123799_,
                centerX,
                centerY,
                centerZ,
                260,
                3.5,
                3.0,
                3.5,
                0.40
        );
    }

    /**
     * Halves the player's max health through a MULTIPLY_TOTAL modifier of -0.5, e.g. 20 becomes
     * 10. The UUID is the one AntinullPlayerEffectCleanup holds, so that class can find this
     * modifier. Removing an earlier modifier first means repeated throws never stack; the cut
     * stays at half.
     */
    private void applyTemporaryHalfHealth(ServerPlayer player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);

        if (maxHealth == null) {
            return;
        }

        AttributeModifier old = maxHealth.m_22111_(PHASE2_HEALTH_UUID);

        if (old != null) {
            maxHealth.m_22130_(old);
        }

        AttributeModifier modifier = new AttributeModifier(
                PHASE2_HEALTH_UUID,
                "Anti-Null Phase 2 Rage",
                -0.5,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        maxHealth.m_22118_(modifier);

        // Current health is cut down to the new maximum, e.g. 16 becomes 10 when the maximum drops
        // from 20 to 10.
        if (player.m_21223_() > maxHealth.m_22135_()) {
            player.m_21153_((float) maxHealth.m_22135_());
        }

        player.f_19864_ = true;
    }

    /**
     * Removes the half-health modifier from every player in the last throw, then empties the list.
     * Only max health is restored; current health is not raised back.
     */
    private void restorePhase2Health() {
        for (ServerPlayer player : new ArrayList<>(phase2AffectedPlayers)) {
            if (player == null) {
                continue;
            }

            AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);

            if (maxHealth == null) {
                continue;
            }

            AttributeModifier modifier = maxHealth.m_22111_(PHASE2_HEALTH_UUID);

            if (modifier != null) {
                maxHealth.m_22130_(modifier);
            }

            player.f_19864_ = true;
        }

        phase2AffectedPlayers.clear();
    }

    /**
     * Flight is possible only from phase 3. While idle, each tick starts it with a chance of 1 in
     * 170, or 1 in 80 from phase 4, once flightCooldown is 0 or less. A flight lasts 80 to 100
     * ticks. When it ends, the entity drops at -0.4 and flightCooldown is reset to 500.
     */
    private void updateFlight(ServerLevel serverLevel) {
        if (flyingPhase) {
            m_20242_(true);
            m_21573_().m_26573_();

            LivingEntity target = m_5448_();
            double desiredY = target != null ? target.m_20186_() + 3.0 : m_20186_();
            double dy = desiredY - m_20186_();
            // Horizontally the entity circles with speed 0.15 and a period of about 2π / 0.08 ≈ 79
            // ticks. Vertically it closes 8% of the gap to 3 above the target, capped at ±0.15;
            // e.g. a gap of 5 gives 0.4, capped to 0.15. With no target the gap is 0.
            m_20334_(Math.cos(f_19797_ * 0.08) * 0.15, Math.max(-0.15, Math.min(0.15, dy * 0.08)), Math.sin(f_19797_ * 0.08) * 0.15);

            if (flightTimer > 0) {
                flightTimer--;
            } else {
                flyingPhase = false;
                m_20242_(false);
                m_20334_(0.0, -0.4, 0.0);
                flightCooldown = 500;
            }
        } else if (phase >= 3 && flightCooldown <= 0 && f_19796_.m_188503_(phase >= 4 ? 80 : 170) == 0) {
            flyingPhase = true;
            flightTimer = 80 + f_19796_.m_188503_(21);
            sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123796_, m_20185_(), m_20186_(), m_20189_(), 100, 1.5, 0.3, 1.5, 0.12);
            sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123810_, m_20185_(), m_20186_() + 1.0, m_20189_(), 80, 1.2, 1.0, 1.2, 0.15);
        }
    }

    private void runSpecialAttack(ServerLevel serverLevel, LivingEntity target) {
        if (!isEnemyLiving(target)) {
            return;
        }

        if (specialAttackCooldown > 0) {
            return;
        }

        // The roll range widens with phase: 0–8 in phase 1, 0–13 in phase 2, 0–17 in phase 3 and
        // 0–23 in phase 4. A roll whose attack is still cooling down does nothing. In that case
        // specialAttackCooldown stays at 0, so the next call rolls again.
        int roll = f_19796_.m_188503_(phase >= 4 ? 24 : phase >= 3 ? 18 : phase >= 2 ? 14 : 9);
        boolean executed = false;

        switch (roll) {
            case 0 -> {
                if (shockwaveCooldown <= 0) {
                    shockwaveAttack(serverLevel);
                    shockwaveCooldown = phase >= 4 ? 150 : 240;
                    executed = true;
                }
            }

            case 1 -> {
                if (gravityCooldown <= 0) {
                    gravityWellAttack(serverLevel);
                    gravityCooldown = phase >= 4 ? 210 : 330;
                    executed = true;
                }
            }

            case 2 -> {
                if (voidBurstCooldown <= 0) {
                    voidBurstAttack(serverLevel, target);
                    voidBurstCooldown = phase >= 4 ? 180 : 280;
                    executed = true;
                }
            }

            case 3 -> {
                if (barrageCooldown <= 0) {
                    teleportBarrage(serverLevel, target);
                    barrageCooldown = phase >= 4 ? 240 : 360;
                    executed = true;
                }
            }

            case 4 -> {
                if (meteorCooldown <= 0) {
                    meteorShowerAttack(serverLevel);
                    meteorCooldown = phase >= 4 ? 280 : 420;
                    executed = true;
                }
            }

            case 5 -> {
                if (beamCooldown <= 0) {
                    soulBeamAttack(serverLevel, target);
                    beamCooldown = phase >= 4 ? 240 : 380;
                    executed = true;
                }
            }

            case 6 -> {
                if (mineCooldown <= 0) {
                    voidMineAttack(serverLevel, target);
                    mineCooldown = phase >= 4 ? 220 : 360;
                    executed = true;
                }
            }

            case 7 -> {
                if (ringCooldown <= 0) {
                    soulRingAttack(serverLevel);
                    ringCooldown = phase >= 4 ? 220 : 330;
                    executed = true;
                }
            }

            case 8 -> {
                if (spikeCooldown <= 0) {
                    groundSpikeAttack(serverLevel, target);
                    spikeCooldown = phase >= 4 ? 180 : 300;
                    executed = true;
                }
            }

            case 9 -> {
                if (novaCooldown <= 0) {
                    soulNovaAttack(serverLevel);
                    novaCooldown = phase >= 4 ? 190 : 320;
                    executed = true;
                }
            }

            case 10 -> {
                if (vortexCooldown <= 0) {
                    voidVortexAttack(serverLevel);
                    vortexCooldown = phase >= 4 ? 280 : 430;
                    executed = true;
                }
            }

            case 11 -> {
                if (echoCooldown <= 0) {
                    echoSlamAttack(serverLevel, target);
                    echoCooldown = phase >= 4 ? 250 : 380;
                    executed = true;
                }
            }

            case 12 -> {
                if (crossCooldown <= 0) {
                    crossVoidAttack(serverLevel);
                    crossCooldown = phase >= 4 ? 230 : 360;
                    executed = true;
                }
            }

            case 13 -> {
                if (pulseCooldown <= 0) {
                    energyPulseAttack(serverLevel);
                    pulseCooldown = phase >= 4 ? 180 : 300;
                    executed = true;
                }
            }

            case 14 -> {
                if (riftCleaveCooldown <= 0) {
                    startRiftCleave(serverLevel, target);
                    riftCleaveCooldown = phase >= 4 ? 190 : 280;
                    executed = true;
                }
            }

            case 15 -> {
                // Roll 15 can come up in phase 3 but does nothing there.
                if (phase >= 4 && singularityCooldown <= 0) {
                    startSingularityBurst(serverLevel, target);
                    singularityCooldown = 440;
                    executed = true;
                }
            }

            // Cases 16 to 23 have no cooldown of their own; only the shared one below limits them.
            case 16 -> {
                voidRainAttack(serverLevel, target);
                executed = true;
            }

            case 17 -> {
                phantomRushAttack(serverLevel, target);
                executed = true;
            }

            case 18 -> {
                soulTetherAttack(serverLevel);
                executed = true;
            }

            case 19 -> {
                eclipseLanceAttack(serverLevel, target);
                executed = true;
            }

            case 20 -> {
                voidPillarAttack(serverLevel, target);
                executed = true;
            }

            case 21 -> {
                realityFractureAttack(serverLevel);
                executed = true;
            }

            case 22 -> {
                blackHolePulseAttack(serverLevel, target);
                executed = true;
            }

            case 23 -> {
                soulStormAttack(serverLevel);
                executed = true;
            }

            default -> {
            }
        }

        if (executed) {
            // This shared gap between special attacks is 95, 72, 52 or 38 ticks for phases 1 to 4.
            specialAttackCooldown = phase >= 4 ? 38 : phase >= 3 ? 52 : phase >= 2 ? 72 : 95;
        }
    }

    private void startMeleeCombo(ServerLevel serverLevel, LivingEntity target) {
        if (target == null || !target.m_6084_() || !isEnemyLiving(target)) {
            return;
        }

        m_21391_(target, 180.0F, 180.0F);
        // With a duration of 32, the countdown reaches 24 on the 8th update, firing the claw
        // strike, and 16 on the 16th, firing the rift cleave.
        startSpecialCombatAnimation(1, 32);
        m_21573_().m_26573_();
        m_6858_(false);
        m_20256_(Vec3.f_82478_);
        this.f_19812_ = true;

        sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123797_, m_20185_(), m_20186_() + m_20206_() * 0.55, m_20189_(), 24, 0.70, 0.70, 0.70, 0.18);
        sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123789_, m_20185_(), m_20186_() + 1.0, m_20189_(), 30, 0.60, 0.80, 0.60, 0.10);

        if (EntitySettings.areSoundsEnabled("antinull")) {
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_12317_, SoundSource.HOSTILE, 1.60F, 0.72F);
        }
    }

    private void performClawStrike(ServerLevel serverLevel) {
        Vec3 look = m_20154_();
        Vec3 forward = new Vec3(look.f_82479_, 0.0, look.f_82481_);

        // Looking straight up or down leaves no horizontal facing, so +Z is used.
        if (forward.m_82556_() < 1.0E-5) {
            forward = new Vec3(0.0, 0.0, 1.0);
        } else {
            forward = forward.m_82541_();
        }

        double reach = phase >= 4 ? 5.2 : 4.6;
        AABB area = m_20191_().m_82377_(reach, 1.8, reach);
        List<LivingEntity> victims = serverLevel.m_6443_(LivingEntity.class, area, this::isEnemyLiving);

        for (LivingEntity victim : victims) {
            Vec3 delta = victim.m_20182_().m_82546_(m_20182_());
            Vec3 horizontal = new Vec3(delta.f_82479_, 0.0, delta.f_82481_);
            double distance = horizontal.m_82553_();

            // Distance is horizontal only. The near-zero check guards the division below.
            if (distance > reach || distance < 0.001) {
                continue;
            }

            // A dot product of at least 0.05 keeps victims within about 87° of the facing, roughly
            // the half in front.
            if (forward.m_82526_(horizontal.m_82490_(1.0 / distance)) < 0.05) {
                continue;
            }

            float damage = phase >= 4 ? 17.0F : phase >= 3 ? 14.0F : phase >= 2 ? 12.0F : 10.0F;
            victim.m_6469_(m_269291_().m_269333_(this), damage);
            Vec3 push = horizontal.m_82490_(1.0 / distance);
            // Upward speed is kept at 0.18 or more. Horizontal push is 0.85, or 1.15 from phase 3.
            victim.m_20334_(push.f_82479_ * (phase >= 3 ? 1.15 : 0.85), Math.max(victim.m_20184_().f_82480_, 0.18), push.f_82481_ * (phase >= 3 ? 1.15 : 0.85));
            victim.f_19812_ = true;
        }

        double hitX = m_20185_() + forward.f_82479_ * 2.8;
        double hitY = m_20186_() + m_20206_() * 0.55;
        double hitZ = m_20189_() + forward.f_82481_ * 2.8;
        sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123766_, hitX, hitY, hitZ, 8, 0.9, 0.7, 0.9, 0.0);
        sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123797_, hitX, hitY, hitZ, 45, 1.1, 0.8, 1.1, 0.24);
        sendParticlesIfEnabled(serverLevel, ParticleTypes.f_175830_, hitX, hitY, hitZ, 20, 0.9, 0.7, 0.9, 0.16);
    }

    private void startRiftCleave(ServerLevel serverLevel, LivingEntity target) {
        if (target != null && target.m_6084_()) {
            m_21391_(target, 180.0F, 180.0F);
        }

        // The timer starts at 24, so the first update already reads 23. The claw strike therefore
        // never fires here; the rift cleave fires on the 8th update.
        startSpecialCombatAnimation(1, 24);
        m_21573_().m_26573_();
        m_20256_(Vec3.f_82478_);
        sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123789_, m_20185_(), m_20186_() + 1.1, m_20189_(), 45, 0.65, 0.85, 0.65, 0.08);

        if (EntitySettings.areSoundsEnabled("antinull")) {
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.80F, 0.58F);
        }
    }

    private void startSingularityBurst(ServerLevel serverLevel, LivingEntity target) {
        if (target != null && target.m_6084_()) {
            m_21391_(target, 180.0F, 180.0F);
        }

        // With 42 ticks, the pull fires on the 24th update (timer 18) and the burst on the 34th
        // (timer 8).
        startSpecialCombatAnimation(2, 42);
        m_21573_().m_26573_();
        m_20256_(Vec3.f_82478_);
        sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123760_, m_20185_(), m_20186_() + 1.1, m_20189_(), 100, 1.5, 1.7, 1.5, 0.15);
        sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123746_, m_20185_(), m_20186_() + 1.0, m_20189_(), 45, 0.8, 1.0, 0.8, 0.04);

        if (EntitySettings.areSoundsEnabled("antinull")) {
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11739_, SoundSource.HOSTILE, 2.00F, 0.45F);
        }
    }

    /**
     * The animation id and timer live in synced data so clients can see them. A duration of 0 or
     * less still gives one update.
     */
    private void startSpecialCombatAnimation(int animationId, int duration) {
        this.f_19804_.m_135381_(DATA_SPECIAL_COMBAT_ANIMATION, animationId);
        this.f_19804_.m_135381_(DATA_SPECIAL_COMBAT_TIMER, Math.max(1, duration));
        resetAttackAnimationClock();
        m_6858_(false);
        m_21573_().m_26573_();
        m_20256_(Vec3.f_82478_);
        this.f_19812_ = true;
    }

    /**
     * Returns true on every tick an animation is active, including the tick it ends. Each such
     * tick cancels navigation and zeroes motion. Each action fires only on the exact timer value
     * it checks for.
     */
    private boolean updateSpecialCombatAnimation(ServerLevel serverLevel) {
        int animationId = this.f_19804_.<Integer>m_135370_(DATA_SPECIAL_COMBAT_ANIMATION);

        if (animationId == 0) {
            return false;
        }

        int timer = Math.max(0, this.f_19804_.<Integer>m_135370_(DATA_SPECIAL_COMBAT_TIMER) - 1);
        this.f_19804_.m_135381_(DATA_SPECIAL_COMBAT_TIMER, timer);

        if (animationId == 1 && timer == 24) {
            performClawStrike(serverLevel);
        } else if (animationId == 1 && timer == 16) {
            performRiftCleave(serverLevel);
        } else if (animationId == 2 && timer == 18) {
            performSingularityPull(serverLevel);
        } else if (animationId == 2 && timer == 8) {
            performSingularityBurst(serverLevel);
        }

        m_21573_().m_26573_();
        m_20256_(Vec3.f_82478_);

        if (timer <= 0) {
            this.f_19804_.m_135381_(DATA_SPECIAL_COMBAT_ANIMATION, 0);
            this.f_19804_.m_135381_(DATA_SPECIAL_COMBAT_TIMER, 0);
        }

        return true;
    }

}
