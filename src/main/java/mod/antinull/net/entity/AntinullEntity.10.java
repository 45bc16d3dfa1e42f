package mod.antinull.net.entity;

import java.util.ArrayList;
import java.util.List;
import mod.antinull.net.EntitySettings;
import mod.antinull.net.init.AntinullModEntities;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.projectile.Arrow;

public class AntinullEntity extends PathfinderMob {
	private static final EntityDataAccessor<Boolean> DATA_ARROW_POSE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> DATA_TNT_POSE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> DATA_DEATH_SEQUENCE = SynchedEntityData.m_135353_(
			AntinullEntity.class, EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Integer> DATA_DEATH_TIMER = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Boolean> DATA_RAPID_ARROW_POSE = SynchedEntityData.m_135353_(
			AntinullEntity.class, EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Integer> DATA_ATTACK_ANIMATION_TICK = SynchedEntityData.m_135353_(
			AntinullEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> DATA_SPAWN_STAGE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> DATA_SPAWN_TIMER = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Boolean> DATA_MACE_JUMP_ACTIVE = SynchedEntityData.m_135353_(
			AntinullEntity.class, EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Integer> DATA_SPECIAL_COMBAT_ANIMATION = SynchedEntityData.m_135353_(
			AntinullEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> DATA_SPECIAL_COMBAT_TIMER = SynchedEntityData.m_135353_(
			AntinullEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> DATA_MUSIC_STAGE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);

	private final ServerBossEvent bossInfo = new ServerBossEvent(Component.m_237113_("ANTI-NULL"), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_6);
	private int phase = 1;
	private boolean spawnSequenceActive = false;
	private int spawnSequenceStage = 0;
	private int spawnSequenceTimer = 0;
	private int pulledBlockVisualCount = 0;
	private final List<FallingBlockEntity> pulledBlockEntities = new ArrayList<>();
	private int babySpawnBatchRemaining = 0;
	private int babySpawnBatchDelay = 0;
	private boolean rapidArrowAttackActive = false;
	private final List<Entity> gravityWellEntityCache = new ArrayList<>();
	private final List<Arrow> slowArrowEntityCache = new ArrayList<>();
	private int rageAssistantScanCooldown = 0;
	private int cachedRageAssistantCount = 0;
	private int babySpawnCooldown = 200;
	private int flightCooldown = 500;
	private boolean babySpawnAnimationActive = false;
	private int babyAnimationTimer = 0;
	private boolean deathSequenceActive = false;
	private boolean permanentDeathStarted = false;
	private boolean rageAssistantsSpawned = false;
	private boolean phase2RageTriggered = false;
	private int phase2RageTimer = 0;
	private final List<Entity> phase2RageEntityCache = new ArrayList<>();
	private int phase2RageScanCooldown = 0;
	private int phase2MaxHealthTimer = 0;
	private final List<ServerPlayer> phase2AffectedPlayers = new ArrayList<>();

	private void applyPhase(ServerLevel serverLevel) {
		AttributeInstance speed = m_21051_(Attributes.f_22279_);

		if (speed != null) {
			// This overrides the speed set in createAttributes: 0.20, 0.22 and 0.24 for phases 1
			// to 3, and 0.26 for any other phase.
			double phaseSpeed = phase == 1 ? 0.20D : phase == 2 ? 0.22D : phase == 3 ? 0.24D : 0.26D;
			speed.m_22100_(phaseSpeed);
		}

		if (phase == 1) {
			bossInfo.m_6451_(BossEvent.BossBarColor.WHITE);
			bossInfo.m_6456_(Component.m_237113_("ANTI-NULL"));
		} else if (phase == 2) {
			bossInfo.m_6451_(BossEvent.BossBarColor.YELLOW);
			bossInfo.m_6456_(Component.m_237113_("ANTI-NULL // CORRUPTED"));
			// The phase 2 rage triggers only once per entity because of phase2RageTriggered, even
			// if phase 2 is applied again.
			if (!phase2RageTriggered) {
				phase2RageTriggered = true;
				phase2RageTimer = 60;
				phase2RageEntityCache.clear();
				phase2RageScanCooldown = 0;
				playAntinullSound(serverLevel, this, "pull", SoundSource.HOSTILE, 1.35F, 1.0F);
			}
		} else if (phase == 3) {
			bossInfo.m_6451_(BossEvent.BossBarColor.RED);
			bossInfo.m_6456_(Component.m_237113_("ANTI-NULL // RAGE"));
			if (!rageAssistantsSpawned)
				spawnRageAssistants(serverLevel);
		} else {
			bossInfo.m_6451_(BossEvent.BossBarColor.PURPLE);
			bossInfo.m_6456_(Component.m_237113_("ANTI-NULL // FINAL FORM"));
		}

		// The particle burst grows with the phase: phase 2 sends 230 of the first type and 115 of
		// the next two.
		playBossParticles(serverLevel, 150 + phase * 40);
		// Phases 3 and up reset flightCooldown to 60 each time a phase is applied.
		if (phase >= 3)
			flightCooldown = 60;
		if (phase == 4)
			sendParticlesIfEnabled(serverLevel, ParticleTypes.f_235902_, m_20185_(), m_20186_() + 1.0D, m_20189_(), 2, 0, 0, 0, 0);
	}

	@Override
	public void m_6457_(ServerPlayer player) {
		super.m_6457_(player);
		// A player is only added to the bar while no death sequence is running. Either the local
		// flag or the synced flag blocks the add.
		if (!deathSequenceActive && !isDeathSequenceActive())
			bossInfo.m_6543_(player);
	}

	@Override
	public void m_6452_(ServerPlayer player) {
		super.m_6452_(player);
		bossInfo.m_6539_(player);
	}

	@Override
	public void m_8024_() {
		super.m_8024_();
		// While a death sequence runs, the bar is drained and m_7706_() is called every tick, and
		// the rest of the update is skipped. Both the local flag and the synced flag count, so
		// either one starting is enough.
		if (deathSequenceActive || isDeathSequenceActive()) {
			bossInfo.m_142711_(0.0F);
			bossInfo.m_7706_();
			return;
		}

		float progress;
		// In spawn stage 3 the bar fills with the timer over 240 ticks, so a timer of 120 shows
		// 0.5. Earlier stages show an empty bar. Otherwise it shows health over max health, with
		// the divisor held at 1 or more, and the result is clamped to 0..1.
		if (spawnSequenceActive && spawnSequenceStage == 3)
			progress = spawnSequenceTimer / 240.0F;
		else if (spawnSequenceActive && spawnSequenceStage < 3)
			progress = 0.0F;
		else
			progress = m_21223_() / Math.max(1.0F, m_21233_());
		bossInfo.m_142711_(Math.max(0.0F, Math.min(1.0F, progress)));
	}

	public MobType m_6336_() {
		return MobType.f_21641_;
	}

	public boolean m_6785_(double distanceToClosestPlayer) {
		return false;
	}

	public double m_6049_() {
		return -0.35D;
	}

	public boolean m_6128_() {
		return true;
	}

	public boolean m_6040_() {
		return true;
	}

	public boolean m_6063_() {
		return false;
	}

	public boolean m_6072_() {
		return false;
	}

	// Killing the boss starts its death sequence instead of removing it directly
	public void m_6074_() {
		if (m_9236_().m_5776_())
			return;
		if (m_213877_())
			return;
		startDeathSequence(m_269291_().m_287172_());
	}

	public void m_6667_(DamageSource source) {
		if (m_9236_().m_5776_())
			return;
		// These guards mean repeated calls never restart a death sequence that is running or a
		// permanent death that has begun.
		if (deathSequenceActive)
			return;
		if (permanentDeathStarted)
			return;
		startDeathSequence(source);
	}

	@Override
	public void m_142687_(Entity.RemovalReason reason) {
		// A server-side kill is routed into the death sequence and does not remove the entity yet
		if (reason == Entity.RemovalReason.KILLED && !m_9236_().m_5776_()) {
			if (!permanentDeathStarted && !deathSequenceActive)
				startDeathSequence(m_269291_().m_287172_());
			return;
		}

		// Every other removal reason tears down the boss state. Phase 2 health is restored before
		// the caches are cleared.
		bossInfo.m_7706_();
		if (!phase2AffectedPlayers.isEmpty())
			restorePhase2Health();
		phase2MaxHealthTimer = 0;
		phase2RageEntityCache.clear();
		gravityWellEntityCache.clear();
		slowArrowEntityCache.clear();
		cachedRageAssistantCount = 0;
		rageAssistantScanCooldown = 0;
		pulledBlockVisualCount = 0;
		// This loops over a copy, so the loop is unaffected if pulledBlockEntities changes while
		// blocks are discarded. Null and already-removed entries are skipped.
		for (FallingBlockEntity pulledBlock : new ArrayList<>(pulledBlockEntities)) {
			if (pulledBlock != null && !pulledBlock.m_213877_())
				pulledBlock.m_146870_();
		}
		pulledBlockEntities.clear();
		super.m_142687_(reason);
	}

	public boolean m_6052_() {
		return false;
	}

	@Override
	public EntityDimensions m_6972_(Pose pose) {
		return super.m_6972_(pose).m_20388_(1.875F);
	}

	public int getMusicStageForClient() {
		return f_19804_.m_135370_(DATA_MUSIC_STAGE);
	}

	public boolean isArrowPoseActive() {
		// True for the normal or the rapid arrow pose.
		return f_19804_.m_135370_(DATA_ARROW_POSE) || f_19804_.m_135370_(DATA_RAPID_ARROW_POSE);
	}

	public boolean isRapidArrowAttackActive() {
		// The local field or the synced flag is enough.
		return rapidArrowAttackActive || f_19804_.m_135370_(DATA_RAPID_ARROW_POSE);
	}

	public boolean isTntAttackActive() {
		return f_19804_.m_135370_(DATA_TNT_POSE);
	}

	public boolean isBabySpawnAnimationActive() {
		// A plain field that is not synced, unlike the pose getters.
		return babySpawnAnimationActive;
	}

	public boolean isSpawnSequenceActive() {
		// This reads the synced stage, not spawnSequenceActive. Stage 0 means no sequence.
		return f_19804_.m_135370_(DATA_SPAWN_STAGE) != 0;
	}

	public int getSpawnSequenceStage() {
		return f_19804_.m_135370_(DATA_SPAWN_STAGE);
	}

	public int getSpawnSequenceTimer() {
		return f_19804_.m_135370_(DATA_SPAWN_TIMER);
	}

	public boolean isMaceJumpActive() {
		return f_19804_.m_135370_(DATA_MACE_JUMP_ACTIVE);
	}

	public boolean isDeathSequenceActive() {
		return f_19804_.m_135370_(DATA_DEATH_SEQUENCE);
	}

	public int getDeathSequenceTimer() {
		return f_19804_.m_135370_(DATA_DEATH_TIMER);
	}

	/**
	 * For timer 0..45 the alpha fades from 1 to 0, so timer 9 gives 0.8. From 46 to 134 it is 0.
	 * From 135 it rises back, reaching 1 at 145.
	 */
	public float getDeathAlpha() {
		if (!isDeathSequenceActive())
			return 1.0F;

		int timer = getDeathSequenceTimer();
		if (timer <= 45)
			return Mth.m_14036_(1.0F - (timer / 45.0F), 0.0F, 1.0F);
		if (timer < 135)
			return 0.0F;
		return Mth.m_14036_((timer - 135.0F) / 10.0F, 0.0F, 1.0F);
	}

	/**
	 * Goes 0 to 1 over the first 45 ticks, then drops back to 0 for the rest of the sequence.
	 */
	public float getDeathFallProgress() {
		if (!isDeathSequenceActive())
			return 0.0F;
		int timer = getDeathSequenceTimer();
		if (timer > 45)
			return 0.0F;
		return Mth.m_14036_(timer / 45.0F, 0.0F, 1.0F);
	}

	public long getAttackAnimationTick() {
		return f_19804_.m_135370_(DATA_ATTACK_ANIMATION_TICK);
	}

	public int getSpecialCombatAnimationId() {
		return f_19804_.m_135370_(DATA_SPECIAL_COMBAT_ANIMATION);
	}

	public int getSpecialCombatAnimationElapsed() {
		int animationId = f_19804_.m_135370_(DATA_SPECIAL_COMBAT_ANIMATION);
		int timer = f_19804_.m_135370_(DATA_SPECIAL_COMBAT_TIMER);
		// The synced timer counts down, so elapsed is duration minus timer. For id 2 with timer 30
		// that gives 12. Unknown ids have duration 0 and always give 0.
		int duration = animationId == 1 ? 24 : animationId == 2 ? 42 : 0;
		return Math.max(0, duration - timer);
	}

	public long getEndingAnimationTick() {
		// Capped at 45, the end of the fade and fall window.
		return Math.min(45L, getDeathSequenceTimer());
	}

	public int getBossPhase() {
		return phase;
	}

	public boolean isImpossiblePhaseActive() {
		return false;
	}

	private void playBurstParticles(ServerLevel serverLevel, ParticleOptions first, ParticleOptions second, double radius) {
		sendParticlesIfEnabled(serverLevel, first, m_20185_(), m_20186_() + 0.5D, m_20189_(), 100, radius, 0.5D, radius, 0.18D);
		sendParticlesIfEnabled(serverLevel, second, m_20185_(), m_20186_() + 0.8D, m_20189_(), 100, radius, 0.8D, radius, 0.20D);
	}

	private void playBossParticles(ServerLevel serverLevel, int amount) {
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123789_, m_20185_(), m_20186_() + 1.0D, m_20189_(), amount, 2.0D, 2.0D, 2.0D, 0.40D);
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123746_, m_20185_(), m_20186_() + 1.0D, m_20189_(), amount / 2, 1.5D, 1.5D, 1.5D, 0.15D);
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_235898_, m_20185_(), m_20186_() + 1.0D, m_20189_(), amount / 2, 1.5D, 1.5D, 1.5D, 0.08D);
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123810_, m_20185_(), m_20186_() + 1.0D, m_20189_(), amount / 3, 1.2D, 1.2D, 1.2D, 0.12D);
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123799_, m_20185_(), m_20186_() + 1.0D, m_20189_(), amount / 3, 1.5D, 1.0D, 1.5D, 0.08D);
	}

	private void updateBabySpawnDirector(ServerLevel serverLevel) {
		// Disabled spawns, a running spawn sequence or a running death sequence drop any pending
		// batch.
		if (!EntitySettings.areBabySpawnsEnabled() || spawnSequenceActive || deathSequenceActive) {
			babySpawnBatchRemaining = 0;
			babySpawnBatchDelay = 0;
			return;
		}

		if (babySpawnBatchRemaining > 0) {
			if (babySpawnBatchDelay > 0) {
				babySpawnBatchDelay--;
			} else {
				spawnBabyAntinull(serverLevel);
				babySpawnBatchRemaining--;
				babySpawnBatchDelay = 8;
			}
		}

		// A new wave is planned only when the cooldown is 0 and the previous batch is done.
		if (babySpawnCooldown > 0 || babySpawnBatchRemaining > 0)
			return;

		int nearby = serverLevel.m_6443_(BabyantinullEntity.class, m_20191_().m_82377_(64.0D, 32.0D, 64.0D), LivingEntity::m_6084_).size();
		int cap = phase <= 1 ? 1 : phase == 2 ? 3 : phase == 3 ? 4 : 5;
		int waveSize = phase <= 1 ? 1 : phase == 2 ? 1 : 2;
		// Only babies up to the phase cap are spawned, at most waveSize per wave. In phase 3 (cap
		// 4, wave 2) with 3 nearby, 1 spawns. The result is clamped at 0 when nearby exceeds the
		// cap. The cooldown is reset even when nothing is missing.
		int missing = Math.max(0, Math.min(waveSize, cap - nearby));
		babySpawnCooldown = phase <= 1 ? 280 : phase == 2 ? 240 : phase == 3 ? 200 : 160;
		babySpawnBatchRemaining = missing;
		babySpawnBatchDelay = 0;
	}

	private void spawnBabyAntinull(ServerLevel serverLevel) {
		double angle = f_19796_.m_188500_() * Math.PI * 2.0D;
		// The spawn point lies on a random ring 2.5 to 4.5 blocks out, at the boss's own y.
		double radius = 2.5D + f_19796_.m_188500_() * 2.0D;
		double x = m_20185_() + Math.cos(angle) * radius;
		double y = m_20186_();
		double z = m_20189_() + Math.sin(angle) * radius;
		BabyantinullEntity baby = AntinullModEntities.BABYANTINULL.get().m_20615_(serverLevel);
		// If creation yields null, the spawn is skipped with no effects.
		if (baby == null) {
			return;
		}
		baby.m_7678_(x, y, z, f_19796_.m_188501_() * 360.0F, 0.0F);
		baby.getPersistentData().m_128379_("AntiNullSpawnAnimation", true);
		// The baby's timer of 30 matches babyAnimationTimer set below.
		baby.getPersistentData().m_128405_("AntiNullSpawnAnimationTimer", 30);
		baby.m_146926_(-12.0F);
		baby.m_20334_(0.0D, 0.08D, 0.0D);
		serverLevel.m_7967_(baby);
		babySpawnAnimationActive = true;
		babyAnimationTimer = 30;
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123789_, x, y + 0.8D, z, 36, 0.45D, 0.70D, 0.45D, 0.22D);
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_235898_, x, y + 0.75D, z, 24, 0.35D, 0.55D, 0.35D, 0.10D);
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123745_, x, y + 0.9D, z, 16, 0.30D, 0.45D, 0.30D, 0.06D);
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123810_, x, y + 0.9D, z, 12, 0.25D, 0.35D, 0.25D, 0.04D);
	}

	private void sendParticlesIfEnabled(ServerLevel serverLevel, ParticleOptions particle, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, double speed) {
		// All particles of this boss pass through here and are dropped when the "antinull"
		// particle setting is off.
		if (!EntitySettings.areParticlesEnabled("antinull"))
			return;
		serverLevel.m_8767_(particle, x, y, z, count, xOffset, yOffset, zOffset, speed);
	}

	public static void init() {
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22279_, EntitySettings.getEntityNumber("antinull", "movement_speed", 0.2D, 0.01D, 2.0D))
				.m_22268_(Attributes.f_22276_, EntitySettings.getEntityNumber("antinull", "max_health", 650.0D, 1.0D, 1024.0D))
				.m_22268_(Attributes.f_22284_, EntitySettings.getEntityNumber("antinull", "armor", 8.0D, 0.0D, 100.0D))
				.m_22268_(Attributes.f_22285_, EntitySettings.getEntityNumber("antinull", "armor_toughness", 4.0D, 0.0D, 100.0D))
				.m_22268_(Attributes.f_22281_, EntitySettings.getEntityNumber("antinull", "attack_damage", 8.0D, 0.0D, 2048.0D))
				.m_22268_(Attributes.f_22278_, 1.0D)
				.m_22268_(Attributes.f_22277_, EntitySettings.getEntityNumber("antinull", "follow_range", 258.0D, 1.0D, 2048.0D));
	}
}
