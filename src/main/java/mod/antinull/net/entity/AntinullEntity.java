package mod.antinull.net.entity;

import java.util.ArrayList;

import mod.antinull.net.AntinullPlayerEffectCleanup;
import mod.antinull.net.EntitySettings;
import mod.antinull.net.init.AntinullModEntities;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

public class AntinullEntity extends PathfinderMob {
	private static final float ENTITY_DIMENSION_SCALE = 1.875F;
	private static final EntityDataAccessor<Boolean> DATA_ARROW_POSE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> DATA_TNT_POSE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> DATA_DEATH_SEQUENCE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Integer> DATA_DEATH_TIMER = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Boolean> DATA_RAPID_ARROW_POSE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Integer> DATA_ATTACK_ANIMATION_TICK = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> DATA_SPAWN_STAGE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> DATA_SPAWN_TIMER = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Boolean> DATA_MACE_JUMP_ACTIVE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Integer> DATA_SPECIAL_COMBAT_ANIMATION = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> DATA_SPECIAL_COMBAT_TIMER = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> DATA_MUSIC_STAGE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	private final ServerBossEvent bossInfo = new ServerBossEvent(net.minecraft.network.chat.Component.m_237113_("ANTI-NULL"),
			BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_6);
	private int phase = 1;
	private int introTimer = 60;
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
	private final java.util.List<FallingBlockEntity> pulledBlockEntities = new java.util.ArrayList<>();
	private int babySpawnBatchRemaining = 0;
	private int babySpawnBatchDelay = 0;
	private static final int MAX_ACTIVE_PULLED_BLOCKS = 300;
	/**
	 * At 20 real blocks per tick, reaching this cap of 3000 takes at least 150 ticks.
	 */
	static final int MAX_REAL_PULLED_BLOCKS = 3000;
	static final int REAL_PULLED_BLOCKS_PER_TICK = 20;
	private static final int SPAWN_STAGE_NONE = 0;
	/**
	 * These stage numbers are the values stored in DATA_SPAWN_STAGE, with 0 meaning no spawn
	 * sequence.
	 */
	private static final int SPAWN_STAGE_EMERGE = 1;
	private static final int SPAWN_STAGE_SURGE = 2;
	private static final int SPAWN_STAGE_CHARGE = 3;
	private static final int SPAWN_STAGE_JUMP = 4;
	private static final int SPAWN_CHARGE_DURATION = 240;
	private static final double MAX_TARGET_ACQUISITION_DISTANCE = 128.0D;
	/**
	 * If the charge runs its full 240 ticks at 12 visuals per tick, it produces 2880 visuals,
	 * which is under this cap of 3200.
	 */
	private static final int MAX_CHARGE_BLOCK_VISUALS = 3200;
	private static final int CHARGE_BLOCK_VISUALS_PER_TICK = 12;
	private static final int CHARGE_BLOCK_BURST_INTERVAL = 12;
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
	private int rapidArrowTimer = 0;
	private int rapidArrowShots = 0;
	private boolean rapidArrowAttackActive = false;
	private LivingEntity rapidArrowTarget;
	private boolean gravityWellActive = false;
	private int gravityWellTimer = 0;
	private double gravityCenterX;
	private double gravityCenterY;
	private double gravityCenterZ;
	private final java.util.List<Entity> gravityWellEntityCache = new java.util.ArrayList<>();
	private int gravityWellScanCooldown = 0;
	private final java.util.List<Arrow> slowArrowEntityCache = new java.util.ArrayList<>();
	private int slowArrowScanCooldown = 0;
	private int rageAssistantScanCooldown = 0;
	private int cachedRageAssistantCount = 0;
	private int tntAttackCooldown = 160;
	private int tntAttackTimer = 0;
	private boolean tntAttackActive = false;
	private double tntTargetX;
	private double tntTargetY;
	private double tntTargetZ;
	private int voidTimer = 0;
	private double voidX;
	private double voidY;
	private double voidZ;
	private int babySpawnCooldown = 200;
	private int effectCooldown = 320;
	private int flightCooldown = 500;
	private int flightTimer = 0;
	private boolean flyingPhase = false;
	private int arrowChargeCooldown = 260;
	private int arrowChargeTimer = 0;
	private boolean arrowChargeActive = false;
	private boolean arrowPoseActive = false;
	private final java.util.List<Arrow> firedArrows = new ArrayList<>();
	private boolean babySpawnAnimationActive = false;
	private int babyAnimationTimer = 0;
	private boolean deathSequenceActive = false;
	private boolean permanentDeathStarted = false;
	private static final String PERMANENT_DEATH_TAG = "AntiNullPermanentDeathSequence";
	private int deathSequenceTimer = 0;
	private int attackAnimationTick = 0;
	private net.minecraft.world.damagesource.DamageSource storedDeathSource = null;
	private static final int DEATH_SEQUENCE_LENGTH = 200;
	/**
	 * The timer runs from 0 to 199 over the 200-tick sequence, so the explosion lands on its last
	 * tick.
	 */
	private static final int DEATH_EXPLOSION_TICK = 199;
	private boolean rageAssistantsSpawned = false;
	private boolean rageAssistantsActive = false;
	private int rageAssistantCount = 0;
	private int rageRangedCooldown = 0;
	private int maceJumpCooldown = 260;
	private int maceJumpTimer = 0;
	private int meleeComboCooldown = 35;
	private boolean maceJumpActive = false;
	private LivingEntity maceJumpTarget = null;
	private int undergroundAttackTimer = 0;
	private boolean undergroundAttackActive = false;
	private int undergroundBurrowCount = 0;
	private static final int MAX_UNDERGROUND_BURROWS = 2;
	private double undergroundX;
	private double undergroundY;
	private double undergroundZ;
	private Player undergroundTarget;
	private int undergroundStage = 0;
	private boolean phase2RageTriggered = false;
	private int phase2RageTimer = 0;
	private final java.util.List<Entity> phase2RageEntityCache = new java.util.ArrayList<>();
	private int phase2RageScanCooldown = 0;
	private static final int PHASE2_RAGE_DURATION = 60;
	private int phase2MaxHealthTimer = 0;
	private static final int PHASE2_MAX_HEALTH_DURATION = 100;
	/**
	 * Shares this id with AntinullPlayerEffectCleanup, so both classes refer to the same value.
	 */
	private static final java.util.UUID PHASE2_HEALTH_UUID = AntinullPlayerEffectCleanup.PHASE2_HEALTH_UUID;
	private final java.util.List<ServerPlayer> phase2AffectedPlayers = new java.util.ArrayList<>();
	private boolean spearDiveActive = false;
	private int spearDiveTimer = 0;
	private LivingEntity spearTarget;
	private int spearStunTimer = 0;
	private LivingEntity spearVictim;
	private int damageRecoveryTimer = 100;
	private int passiveHealTicker = 0;
	private long entitySettingsRevision = -1L;
	public AntinullEntity(PlayMessages.SpawnEntity packet, Level world) {
		// Client-side construction path, which rebuilds the entity from the registered type. It
		// pairs with the Forge spawning packet returned by m_5654_.
		this(AntinullModEntities.ANTINULL.get(), world);
	}
	public AntinullEntity(EntityType<AntinullEntity> type, Level world) {
		super(type, world);
		this.m_274367_(0.6F);
		this.f_21364_ = 500;
		this.m_21557_(false);
		this.m_6593_(null);
		this.m_20340_(false);
		this.m_21530_();
		this.m_6210_();
	}

	@Override
	protected void m_8097_() {
		// Every synced value must be defined here before any setter writes it. The super call
		// defines the inherited values first.
		super.m_8097_();
		this.f_19804_.m_135372_(DATA_ARROW_POSE, false);
		this.f_19804_.m_135372_(DATA_TNT_POSE, false);
		this.f_19804_.m_135372_(DATA_DEATH_SEQUENCE, false);
		this.f_19804_.m_135372_(DATA_DEATH_TIMER, 0);
		this.f_19804_.m_135372_(DATA_RAPID_ARROW_POSE, false);
		this.f_19804_.m_135372_(DATA_ATTACK_ANIMATION_TICK, 0);
		this.f_19804_.m_135372_(DATA_SPAWN_STAGE, 0);
		this.f_19804_.m_135372_(DATA_SPAWN_TIMER, 0);
		this.f_19804_.m_135372_(DATA_MACE_JUMP_ACTIVE, false);
		this.f_19804_.m_135372_(DATA_SPECIAL_COMBAT_ANIMATION, 0);
		this.f_19804_.m_135372_(DATA_SPECIAL_COMBAT_TIMER, 0);
		// Music stage starts at 1, matching phase = 1, while every other synced value starts at
		// zero or false.
		this.f_19804_.m_135372_(DATA_MUSIC_STAGE, 1);
	}

	/**
	 * Each setter writes the field and the synced value together, so server logic and client
	 * rendering see the same state.
	 */
	private void setArrowPoseActive(boolean active) {
		this.arrowPoseActive = active;
		this.f_19804_.m_135381_(DATA_ARROW_POSE, active);
		// The rapid-arrow pose is derived from rapidArrowAttackActive at the moment of the call,
		// so that flag must be set before this runs. Setting it afterwards leaves the synced rapid
		// pose stale until the next call.
		this.f_19804_.m_135381_(DATA_RAPID_ARROW_POSE, active && this.rapidArrowAttackActive);
	}

	private void setTntPoseActive(boolean active) {
		this.tntAttackActive = active;
		this.f_19804_.m_135381_(DATA_TNT_POSE, active);
	}

	private void setDeathSequenceActive(boolean active) {
		this.deathSequenceActive = active;
		this.f_19804_.m_135381_(DATA_DEATH_SEQUENCE, active);
	}

	private void setDeathSequenceTimerSynced(int timer) {
		this.deathSequenceTimer = timer;
		this.f_19804_.m_135381_(DATA_DEATH_TIMER, timer);
	}

	private void resetAttackAnimationClock() {
		this.attackAnimationTick = 0;
		this.f_19804_.m_135381_(DATA_ATTACK_ANIMATION_TICK, 0);
	}

	private void tickAttackAnimationClock() {
		this.attackAnimationTick++;
		this.f_19804_.m_135381_(DATA_ATTACK_ANIMATION_TICK, this.attackAnimationTick);
	}

	private void setSpawnSequenceState(int stage, int timer) {
		this.spawnSequenceStage = stage;
		// Negative timers are clamped, so setSpawnSequenceState(1, -5) stores and syncs 0.
		this.spawnSequenceTimer = Math.max(0, timer);
		this.f_19804_.m_135381_(DATA_SPAWN_STAGE, this.spawnSequenceStage);
		this.f_19804_.m_135381_(DATA_SPAWN_TIMER, this.spawnSequenceTimer);
	}

	private void setMaceJumpActive(boolean active) {
		this.maceJumpActive = active;
		this.f_19804_.m_135381_(DATA_MACE_JUMP_ACTIVE, active);
	}

	// Entity events 61 and 62 play client-side particle bursts around the entity.
	@Override
	public void m_7822_(byte id) {
		if (id == 61 || id == 62) {
			if (this.m_9236_().m_5776_()) {
				int count = id == 61 ? 64 : 104;
				for (int i = 0; i < count; i++) {
					double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
					// Burst 62 has a larger base radius and a wider random spread than 61, so it
					// reaches farther out as well as carrying more particles.
					double radius = id == 61
							? 0.8D + this.f_19796_.m_188500_() * 2.2D
							: 1.0D + this.f_19796_.m_188500_() * 3.3D;
					double x = this.m_20185_() + Math.cos(angle) * radius;
					double y = this.m_20186_() + this.f_19796_.m_188500_() * Math.max(1.0D, this.m_20206_());
					double z = this.m_20189_() + Math.sin(angle) * radius;
					ParticleOptions particle;
					if (id == 61) {
						// Cycling by i % 3 splits the 64 particles 22/21/21 across the three
						// types.
						particle = i % 3 == 0
								? ParticleTypes.f_235898_
								: (i % 3 == 1 ? ParticleTypes.f_123789_ : ParticleTypes.f_123810_);
					} else {
						// Cycling by i % 4 splits the 104 particles evenly, 26 per type.
						particle = i % 4 == 0
								? ParticleTypes.f_175830_
								: (i % 4 == 1
										? ParticleTypes.f_123745_
										: (i % 4 == 2 ? ParticleTypes.f_123789_ : ParticleTypes.f_123759_));
					}
					this.m_9236_().m_7106_(particle, x, y, z,
							Math.cos(angle) * (0.08D + this.f_19796_.m_188500_() * 0.22D),
							0.06D + this.f_19796_.m_188500_() * 0.24D,
							Math.sin(angle) * (0.08D + this.f_19796_.m_188500_() * 0.22D));
				}
			}
			// Both event ids return here even when the level check fails, so the base handler
			// never receives 61 or 62.
			return;
		}
		super.m_7822_(id);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// The Forge packet is what lets the client build this entity through the
		// PlayMessages.SpawnEntity constructor.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8099_() {
		super.m_8099_();
		this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, false) {
			@Override
			public boolean m_8036_() {
				// Checked both when the attack starts and while it continues. Turning AI or
				// attacks off in the settings therefore also ends an attack already in progress.
				return EntitySettings.isEntityAiEnabled("antinull")
						&& EntitySettings.areAttacksEnabled("antinull")
						&& super.m_8036_();
			}

			@Override
			public boolean m_8045_() {
				return EntitySettings.isEntityAiEnabled("antinull")
						&& EntitySettings.areAttacksEnabled("antinull")
						&& super.m_8045_();
			}

			@Override
			protected double m_6639_(LivingEntity enemy) {
				// Reach grows with the square of this mob's value but only linearly with the
				// enemy's. With both values at 1.2, reach is 1.44 + 3.0 = 4.44.
				return this.f_25540_.m_20205_() * this.f_25540_.m_20205_() + enemy.m_20205_() * 2.5D;
			}
		});
		this.f_21345_.m_25352_(4, new RandomStrollGoal(this, 0.65D));
		this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
		this.f_21345_.m_25352_(6, new FloatGoal(this));
		this.f_21346_.m_25352_(1,
				new NearestAttackableTargetGoal(this, net.minecraft.world.entity.LivingEntity.class, 10, true, false,
						this::isAutomaticCombatTarget));
		this.f_21346_.m_25352_(2, new HurtByTargetGoal(this) {
			@Override
			public boolean m_8036_() {
				// A null attacker fails the instanceof test in isEnemyLiving. Friendly mobs and
				// excluded players that hit this entity therefore never become retaliation
				// targets.
				LivingEntity attacker = AntinullEntity.this.m_21188_();
				return AntinullEntity.this.isEnemyLiving(attacker) && super.m_8036_();
			}
		});
	}

	private boolean isFriendlyEntity(Entity entity) {
		// Babies, Antisteve and this entity itself are never treated as enemies.
		return entity == this || entity instanceof BabyantinullEntity || entity instanceof AntisteveEntity;
	}

	/**
	 * Holds only for a living entity that passes the first check and is not friendly. It also
	 * rejects other AntinullEntity instances and any player for whom either player check holds.
	 */
	private boolean isEnemyLiving(Entity entity) {
		return entity instanceof LivingEntity living
				&& living.m_6084_()
				&& !this.isFriendlyEntity(entity)
				&& !(entity instanceof AntinullEntity)
				&& !(entity instanceof Player player && (player.m_5833_() || player.m_7500_()));
	}

	/**
	 * Only these kinds are picked automatically. Any other living entity becomes a target only
	 * through retaliation.
	 */
	private boolean isAutomaticCombatTarget(LivingEntity entity) {
		return this.isEnemyLiving(entity)
				&& (entity instanceof Player
						|| entity instanceof Enemy
						|| entity instanceof Monster
						|| entity instanceof IronGolem
						|| entity instanceof Wolf);
	}

	@Override
	public SoundEvent m_7515_() {
		// Ambient, hurt and death sounds return null until the spawn sequence has both started and
		// finished. They also return null whenever sounds are turned off in the settings.
		return this.spawnSequenceStarted && !this.spawnSequenceActive && EntitySettings.areSoundsEnabled("antinull")
				? SoundEvents.f_11701_
				: null;
	}

	@Override
	public SoundEvent m_7975_(net.minecraft.world.damagesource.DamageSource source) {
		return this.spawnSequenceStarted && !this.spawnSequenceActive && EntitySettings.areSoundsEnabled("antinull")
				? SoundEvents.f_11704_
				: null;
	}

	@Override
	public SoundEvent m_5592_() {
		return this.spawnSequenceStarted && !this.spawnSequenceActive && EntitySettings.areSoundsEnabled("antinull")
				? SoundEvents.f_11703_
				: null;
	}

	private void playAntinullSound(ServerLevel serverLevel, Entity entity, String name, SoundSource source,
			float volume, float pitch) {
		if (!EntitySettings.areSoundsEnabled("antinull")) {
			return;
		}
		// A name not registered under the antinull namespace yields null, and the sound is skipped
		// rather than played.
		SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("antinull", name));
		if (sound == null) {
			return;
		}
		serverLevel.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, source, volume, pitch);
	}

	@Override
	protected void m_7355_(net.minecraft.core.BlockPos pos, BlockState state) {
		// Steps make no sound while the spawn sequence runs.
		if (this.spawnSequenceActive || !EntitySettings.areSoundsEnabled("antinull")) {
			return;
		}
		if (this.m_9236_() instanceof ServerLevel serverLevel) {
			SoundEvent step = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("antinull", "step"));
			if (step == null) {
				return;
			}
			// Pitch adds a random share of up to 0.1 on top of 0.95, so repeated steps don't sound
			// identical.
			serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), step,
					SoundSource.HOSTILE, 0.8F, 0.95F + this.f_19796_.m_188501_() * 0.1F);
		}
	}

}
