/*
 * Runs a staged boss mob on the server and exposes its state to the client through synced data.
 * Each server tick first checks for a permanent death sequence kept in the entity's persistent
 * data. Then it applies the configured mob settings, steers pulled blocks and runs a four-stage
 * spawn sequence (emerge, surge, charge, jump). Only after that does combat run. In combat,
 * countdown fields gate attacks, a single multi-tick attack at a time takes over the tick by
 * returning early, and the phase follows the health ratio. Synced accessors mirror poses, timers,
 * phase and music stage, and the public getters read those accessors for rendering.
 */
package mod.antinull.net.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import mod.antinull.net.AntinullPlayerEffectCleanup;
import mod.antinull.net.EntitySettings;
import mod.antinull.net.init.AntinullModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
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
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A staged boss with an intro freeze, a spawn sequence, phased attacks and a death sequence. The
 * death sequence is kept in persistent data, so it resumes when the fields start over from their
 * defaults.
 *
 * PathfinderMob with a boss bar, intro and spawn-sequence flags, and a list of FallingBlockEntity
 * instances it spawns and steers toward itself. Nothing outside that list is steered by
 * updatePulledBlockEntities.
 *
 * Boss mob whose attacks scale with phase; every attack that checks phase uses its larger numbers
 * only from phase 4 on.
 */
public class AntinullEntity extends PathfinderMob {
	/**
	 * Scale applied to the base dimensions in m_6972_; for example, a box 1.0 wide and 2.0 tall
	 * becomes 1.875 by 3.75.
	 */
	private static final float ENTITY_DIMENSION_SCALE = 1.875F;
	/**
	 * Synced flag written by setArrowPoseActive and read by isArrowPoseActive; it is true during
	 * the slow-arrow charge and during the rapid-arrow attack.
	 */
	private static final EntityDataAccessor<Boolean> DATA_ARROW_POSE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135035_);
	/**
	 * Synced flag written only through setTntPoseActive, which also sets tntAttackActive, so the
	 * server state and the client pose change together.
	 */
	private static final EntityDataAccessor<Boolean> DATA_TNT_POSE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135035_);
	/**
	 * Synced copy of deathSequenceActive; isDeathSequenceActive, getDeathAlpha and
	 * getDeathFallProgress read it on the client, and the boss-bar code reads it on the server.
	 */
	private static final EntityDataAccessor<Boolean> DATA_DEATH_SEQUENCE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135035_);
	/**
	 * Synced death timer; updateDeathSequence writes it capped at DEATH_SEQUENCE_LENGTH, so the
	 * client never sees more than 200.
	 */
	private static final EntityDataAccessor<Integer> DATA_DEATH_TIMER = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	/**
	 * Synced rapid-arrow flag; setArrowPoseActive makes it true only when the arrow pose and
	 * rapidArrowAttackActive are both true.
	 */
	private static final EntityDataAccessor<Boolean> DATA_RAPID_ARROW_POSE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135035_);
	/**
	 * Synced attack clock; each attack start resets it to 0 and the tick then raises it by one per
	 * server tick while an arrow, TNT, spear or mace attack is active.
	 */
	private static final EntityDataAccessor<Integer> DATA_ATTACK_ANIMATION_TICK = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	/**
	 * Synced spawn stage, 0 to 4 as the SPAWN_STAGE_ constants; isSpawnSequenceActive treats any
	 * nonzero value as an active sequence.
	 */
	private static final EntityDataAccessor<Integer> DATA_SPAWN_STAGE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	/**
	 * Synced per-stage spawn timer; setSpawnSequenceState clamps it at 0, so the client never
	 * reads a negative value.
	 */
	private static final EntityDataAccessor<Integer> DATA_SPAWN_TIMER = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	/**
	 * Synced mace-jump flag mirrored by setMaceJumpActive; startDeathSequence also writes it to
	 * false directly.
	 */
	private static final EntityDataAccessor<Boolean> DATA_MACE_JUMP_ACTIVE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135035_);
	/**
	 * Synced special animation id: 0 none, 1 for the melee combo and rift cleave, 2 for the
	 * singularity. The server reads this same value in updateSpecialCombatAnimation, so it is the
	 * only store of that state.
	 */
	private static final EntityDataAccessor<Integer> DATA_SPECIAL_COMBAT_ANIMATION = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	/**
	 * Synced countdown for the special animation; updateSpecialCombatAnimation lowers it by one
	 * each server tick and fires the hits at fixed remaining values.
	 */
	private static final EntityDataAccessor<Integer> DATA_SPECIAL_COMBAT_TIMER = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	/**
	 * Synced integer stage; it is set to 2 only when at least one rage assistant was spawned.
	 */
	private static final EntityDataAccessor<Integer> DATA_MUSIC_STAGE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	/**
	 * Synced copy of phase, written only when updatePhase sees the phase change; getBossPhase
	 * reads it.
	 */
	private static final EntityDataAccessor<Integer> DATA_BOSS_PHASE = SynchedEntityData.m_135353_(AntinullEntity.class,
			EntityDataSerializers.f_135028_);
	/**
	 * Boss bar shown to tracking players; m_8024_ sets its progress every tick, and applyPhase and
	 * the rage code change its color and title.
	 */
	private final ServerBossEvent bossInfo = new ServerBossEvent(Component.m_237113_("ANTI-NULL"),
			BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_6);
	/**
	 * Current phase 1 to 4, derived in updatePhase from health over max health; most attacks pick
	 * damage, radius and cooldown from it.
	 */
	private int phase = 1;
	/**
	 * Intro countdown; the intro block lowers it once per server tick and ends the freeze when it
	 * reaches 0, which is 60 ticks after the start.
	 */
	private int introTimer = 60;
	/**
	 * Both intro flags are also set to true by startSpawnSequence and finishSpawnSequence, so the
	 * freeze block runs only while one of them is still false.
	 */
	private boolean introStarted = false;
	private boolean introFinished = false;
	/**
	 * Players frozen at any time during the intro; this set is kept so that the end of the intro
	 * can release every one of them.
	 */
	private final Set<ServerPlayer> introFrozenPlayers = new HashSet<>();
	/**
	 * spawnSequenceStarted stays true after the sequence ends, and only cancelSpawnSequence clears
	 * it; spawnSequenceActive is true only while the stages run.
	 */
	private boolean spawnSequenceStarted = false;
	private boolean spawnSequenceActive = false;
	private int spawnSequenceStage = 0;
	private int spawnSequenceTimer = 0;
	/**
	 * Heightmap Y of the spawn column, floored at two above the world minimum; the emerge stage
	 * rises to it and the surge stage moves along it.
	 */
	private double spawnSurfaceY;
	/**
	 * Unit horizontal direction of the surge stage, set by setSpawnSurgeDirection when the boss
	 * reaches the surface.
	 */
	private double spawnDirectionX;
	private double spawnDirectionZ;
	/**
	 * Boss position at the end of the surge; the real and visual pulled-block samples are taken on
	 * rings around this point, so it stays fixed even if the boss moves.
	 */
	private double spawnChargeCenterX;
	private double spawnChargeCenterY;
	private double spawnChargeCenterZ;
	/**
	 * Count of charge particle streams sent so far, capped by MAX_CHARGE_BLOCK_VISUALS and reset
	 * whenever a sequence starts, ends or is cancelled.
	 */
	private int pulledBlockVisualCount = 0;
	/**
	 * Count of falling blocks created during the current charge, capped by MAX_REAL_PULLED_BLOCKS.
	 */
	private int pulledRealBlockCount = 0;
	/**
	 * Target the spawn sequence aims at; updateSpawnSequence replaces it whenever it dies, stops
	 * qualifying or moves past 128 blocks outside the emerge stage.
	 */
	private LivingEntity spawnTarget;
	/**
	 * Shared delay counter: startSpawnSequence waits 40 ticks between target searches, and
	 * maintainCombatTarget waits 20.
	 */
	private int targetSearchCooldown = 0;
	/**
	 * Ticks until the entry effect is reapplied during the spawn sequence; 24 gives a
	 * reapplication every 25 ticks, well inside the 100-tick duration used.
	 */
	private int entryDarknessRefreshCooldown = 0;
	/**
	 * Value of m_20067_() saved before the spawn sequence forces it to true, and written back when
	 * the sequence finishes, is cancelled or is cut off by death.
	 */
	private boolean entrySoundWasSilent = false;
	/**
	 * Falling blocks this boss created and steers toward itself; entries are removed once they
	 * reach the boss, vanish or change level.
	 */
	private final List<FallingBlockEntity> pulledBlockEntities = new ArrayList<>();
	/**
	 * Babies still to spawn in the current wave, and the delay before the next one; see
	 * updateBabySpawnDirector.
	 */
	private int babySpawnBatchRemaining = 0;
	private int babySpawnBatchDelay = 0;
	/**
	 * Cap on live entries in pulledBlockEntities; pullChargeBlocks stops creating blocks while the
	 * list is this large.
	 */
	private static final int MAX_ACTIVE_PULLED_BLOCKS = 300;
	/**
	 * Total falling blocks per charge and the number tried per tick; at 20 per tick the cap of
	 * 3000 would take 150 ticks, within the 240-tick charge.
	 */
	static final int MAX_REAL_PULLED_BLOCKS = 3000;
	static final int REAL_PULLED_BLOCKS_PER_TICK = 20;
	/**
	 * Spawn stage ids; they are synced through DATA_SPAWN_STAGE, so client code compares against
	 * the same numbers.
	 */
	private static final int SPAWN_STAGE_NONE = 0;
	private static final int SPAWN_STAGE_EMERGE = 1;
	private static final int SPAWN_STAGE_SURGE = 2;
	private static final int SPAWN_STAGE_CHARGE = 3;
	private static final int SPAWN_STAGE_JUMP = 4;
	/**
	 * Length of the charge stage in ticks; health fill and boss-bar progress are both timer / 240.
	 */
	private static final int SPAWN_CHARGE_DURATION = 240;
	/**
	 * Target search radius; the squared form 16384.0 (128 × 128) is what the distance checks
	 * compare against.
	 */
	private static final double MAX_TARGET_ACQUISITION_DISTANCE = 128.0D;
	/**
	 * Caps for the charge particle streams: 3200 in total, at most 12 per tick, with an extra
	 * burst every 12 ticks.
	 */
	private static final int MAX_CHARGE_BLOCK_VISUALS = 3200;
	private static final int CHARGE_BLOCK_VISUALS_PER_TICK = 12;
	private static final int CHARGE_BLOCK_BURST_INTERVAL = 12;
	/**
	 * Attack cooldowns in ticks; the starting values delay the first use of each attack after
	 * combat begins, and decrementAllCooldowns lowers each by one per tick down to 0.
	 */
	private int slamCooldown = 100;
	private int dashCooldown = 120;
	private int teleportCooldown = 2400;
	private int voidCooldown = 140;
	private int shieldCooldown = 250;
	/**
	 * While above 0, the damage handler multiplies incoming damage by 0.2 after the settings
	 * multiplier.
	 */
	private int shieldTimer = 0;
	private int rageAttackTimer = 0;
	/**
	 * Shared gate for runSpecialAttack; it is set only when a rolled attack actually runs.
	 */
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
	/**
	 * Rapid-arrow state: the delay between shots, the shots fired (10 in total) and the locked
	 * target.
	 */
	private int rapidArrowCooldown = 320;
	private int rapidArrowTimer = 0;
	private int rapidArrowShots = 0;
	private boolean rapidArrowAttackActive = false;
	private LivingEntity rapidArrowTarget;
	/**
	 * Gravity-well state: remaining ticks, a fixed centre at the block centre where the well
	 * started, and a 5-tick entity scan cache.
	 */
	private boolean gravityWellActive = false;
	private int gravityWellTimer = 0;
	private double gravityCenterX;
	private double gravityCenterY;
	private double gravityCenterZ;
	private final List<Entity> gravityWellEntityCache = new ArrayList<>();
	private int gravityWellScanCooldown = 0;
	/**
	 * Arrows tagged AntiNullSlowArrow found by the last scan within 48 blocks; refreshed every 5
	 * ticks in updateSlowArrows.
	 */
	private final List<Arrow> slowArrowEntityCache = new ArrayList<>();
	private int slowArrowScanCooldown = 0;
	/**
	 * Antisteve count found within 48 blocks, refreshed every 20 ticks by updateRageAssistants.
	 */
	private int rageAssistantScanCooldown = 0;
	private int cachedRageAssistantCount = 0;
	/**
	 * TNT attack state; the target coordinates are a snapshot taken at the start, so the throw
	 * aims where the target stood 40 ticks earlier.
	 */
	private int tntAttackCooldown = 160;
	private int tntAttackTimer = 0;
	private boolean tntAttackActive = false;
	private double tntTargetX;
	private double tntTargetY;
	private double tntTargetZ;
	/**
	 * Delayed void blast; voidTimer counts down in the tick, and doVoidDamage hits the saved point
	 * when it reaches 0.
	 */
	private int voidTimer = 0;
	private double voidX;
	private double voidY;
	private double voidZ;
	/**
	 * Cooldown between baby waves; updateBabySpawnDirector sets it per phase.
	 */
	private int babySpawnCooldown = 200;
	/**
	 * Ticks until the boss gives itself one of two random effects for 100 ticks again.
	 */
	private int effectCooldown = 320;
	/**
	 * Flight state; flightTimer is the hover time left while flyingPhase is true.
	 */
	private int flightCooldown = 500;
	private int flightTimer = 0;
	private boolean flyingPhase = false;
	/**
	 * Slow-arrow charge state; the charge lasts 120 to 140 ticks and ends in fireSlowArrowBurst.
	 */
	private int arrowChargeCooldown = 260;
	private int arrowChargeTimer = 0;
	private boolean arrowChargeActive = false;
	private boolean arrowPoseActive = false;
	/**
	 * Arrows this boss has fired; entries are removed as updateSlowArrows discards them or finds
	 * them dead.
	 */
	private final List<Arrow> firedArrows = new ArrayList<>();
	/**
	 * Local flag and 30-tick timer set when a baby spawns; isBabySpawnAnimationActive returns the
	 * flag.
	 */
	private boolean babySpawnAnimationActive = false;
	private int babyAnimationTimer = 0;
	/**
	 * Local death state; permanentDeathStarted also mirrors PERMANENT_DEATH_TAG, which is what
	 * survives when these fields are rebuilt.
	 */
	private boolean deathSequenceActive = false;
	private boolean permanentDeathStarted = false;
	/**
	 * Persistent data key; once it is true, the damage handler refuses all damage and the tick
	 * runs only the death sequence.
	 */
	private static final String PERMANENT_DEATH_TAG = "AntiNullPermanentDeathSequence";
	private int deathSequenceTimer = 0;
	private int attackAnimationTick = 0;
	/**
	 * Holds the damage source passed to startDeathSequence.
	 */
	private DamageSource storedDeathSource = null;
	/**
	 * The death sequence runs from tick 1 to tick 199; at DEATH_EXPLOSION_TICK the final blast
	 * fires and the entity is removed.
	 */
	private static final int DEATH_SEQUENCE_LENGTH = 200;
	private static final int DEATH_EXPLOSION_TICK = 199;
	/**
	 * rageAssistantsSpawned keeps phase 3 from spawning a second group; rageAssistantsActive hands
	 * the tick to updateRageAssistants until no antisteve is left nearby.
	 */
	private boolean rageAssistantsSpawned = false;
	private boolean rageAssistantsActive = false;
	private int rageAssistantCount = 0;
	private int rageRangedCooldown = 0;
	/**
	 * Mace-jump state; the jump lasts 16 update calls and ends with performGroundSlam at
	 * maceJumpTarget.
	 */
	private int maceJumpCooldown = 260;
	private int maceJumpTimer = 0;
	private int meleeComboCooldown = 35;
	private boolean maceJumpActive = false;
	private LivingEntity maceJumpTarget = null;
	/**
	 * Burrow attack state: stage 0 travels to a point under the ground near the target, stage 1
	 * tracks 4.5 blocks below the target, and each burrow ends by emerging.
	 */
	private int undergroundAttackTimer = 0;
	private boolean undergroundAttackActive = false;
	private int undergroundBurrowCount = 0;
	/**
	 * Number of burrow-and-emerge cycles in one underground attack.
	 */
	private static final int MAX_UNDERGROUND_BURROWS = 2;
	private double undergroundX;
	private double undergroundY;
	private double undergroundZ;
	private Player undergroundTarget;
	private int undergroundStage = 0;
	/**
	 * Phase-2 rage runs once per boss, guarded by phase2RageTriggered: 60 ticks of pulling, then a
	 * throw.
	 */
	private boolean phase2RageTriggered = false;
	private int phase2RageTimer = 0;
	private final List<Entity> phase2RageEntityCache = new ArrayList<>();
	private int phase2RageScanCooldown = 0;
	private static final int PHASE2_RAGE_DURATION = 60;
	/**
	 * Ticks left before restorePhase2Health removes the halved max health from the players thrown
	 * by the rage.
	 */
	private int phase2MaxHealthTimer = 0;
	private static final int PHASE2_MAX_HEALTH_DURATION = 100;
	/**
	 * Same id as AntinullPlayerEffectCleanup.PHASE2_HEALTH_UUID, so the modifier added here and
	 * the one that class refers to share an id.
	 */
	private static final UUID PHASE2_HEALTH_UUID = AntinullPlayerEffectCleanup.PHASE2_HEALTH_UUID;
	/**
	 * Players that received the half-health modifier; restorePhase2Health walks this list and
	 * empties it.
	 */
	private final List<ServerPlayer> phase2AffectedPlayers = new ArrayList<>();
	/**
	 * Spear dive state; spearVictim and spearStunTimer keep two effects refreshed on the victim
	 * for 200 ticks after a hit.
	 */
	private boolean spearDiveActive = false;
	private int spearDiveTimer = 0;
	private LivingEntity spearTarget;
	private int spearStunTimer = 0;
	private LivingEntity spearVictim;
	/**
	 * Ticks since damage was last taken, counting down; passive healing waits for 0, and each
	 * successful hit resets it to 100.
	 */
	private int damageRecoveryTimer = 100;
	/**
	 * Ticks until the next passive heal step; it is reset to 0 on damage, so healing starts right
	 * after the 100-tick wait.
	 */
	private int passiveHealTicker = 0;
	/**
	 * Revision value returned by EntitySettings.applyMobSettings and handed back on the next call;
	 * -1 is the starting value.
	 */
	private long entitySettingsRevision = -1L;
	/**
	 * Constructor for the Forge spawn message; it delegates with the registered entity type.
	 */
	public AntinullEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(AntinullModEntities.ANTINULL.get(), world);
	}
	/**
	 * Runs the inherited setup calls once at construction, before any tick, so tick code can rely
	 * on them.
	 */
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
		// Every accessor used by the setters and getters below gets its initial value here; a new
		// accessor needs a matching line.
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
		// Music stage and phase start at 1, matching phase = 1, while every other synced value
		// starts at zero or false.
		this.f_19804_.m_135372_(DATA_MUSIC_STAGE, 1);
		this.f_19804_.m_135372_(DATA_BOSS_PHASE, 1);
	}

	/**
	 * Writes the local flag and both synced flags in one place; for example, during a slow-arrow
	 * charge rapidArrowAttackActive is false, so DATA_RAPID_ARROW_POSE becomes false while
	 * DATA_ARROW_POSE is true.
	 */
	private void setArrowPoseActive(boolean active) {
		this.arrowPoseActive = active;
		this.f_19804_.m_135381_(DATA_ARROW_POSE, active);
		this.f_19804_.m_135381_(DATA_RAPID_ARROW_POSE, active && this.rapidArrowAttackActive);
	}

	/**
	 * Because tntAttackActive is set here, calling this with true makes the tick run
	 * updateTntAttack, and calling it with false ends that.
	 */
	private void setTntPoseActive(boolean active) {
		this.tntAttackActive = active;
		this.f_19804_.m_135381_(DATA_TNT_POSE, active);
	}

	/**
	 * Keeps the local death flag and its synced copy equal; the tick and the boss-bar code read
	 * both.
	 */
	private void setDeathSequenceActive(boolean active) {
		this.deathSequenceActive = active;
		this.f_19804_.m_135381_(DATA_DEATH_SEQUENCE, active);
	}

	/**
	 * Local and synced timers take the same value here; updateDeathSequence passes a capped value,
	 * so the local timer is also held at 200 or below.
	 */
	private void setDeathSequenceTimerSynced(int timer) {
		this.deathSequenceTimer = timer;
		this.f_19804_.m_135381_(DATA_DEATH_TIMER, timer);
	}

	/**
	 * Restarts the shared attack clock; every multi-tick attack start calls this so the client
	 * animation begins at 0.
	 */
	private void resetAttackAnimationClock() {
		this.attackAnimationTick = 0;
		this.f_19804_.m_135381_(DATA_ATTACK_ANIMATION_TICK, 0);
	}

	/**
	 * Called once per server tick while any tracked attack is active.
	 */
	private void tickAttackAnimationClock() {
		this.attackAnimationTick++;
		this.f_19804_.m_135381_(DATA_ATTACK_ANIMATION_TICK, this.attackAnimationTick);
	}

	/**
	 * Clamps a negative timer to 0, then syncs the stage and timer together so the client never
	 * sees them out of step.
	 */
	private void setSpawnSequenceState(int stage, int timer) {
		this.spawnSequenceStage = stage;
		this.spawnSequenceTimer = Math.max(0, timer);
		this.f_19804_.m_135381_(DATA_SPAWN_STAGE, this.spawnSequenceStage);
		this.f_19804_.m_135381_(DATA_SPAWN_TIMER, this.spawnSequenceTimer);
	}

	/**
	 * Used by the mace-jump code so the client pose follows the local flag.
	 */
	private void setMaceJumpActive(boolean active) {
		this.maceJumpActive = active;
		this.f_19804_.m_135381_(DATA_MACE_JUMP_ACTIVE, active);
	}

	// Entity events 61 and 62 play client-side particle bursts around the entity.
	@Override
	public void m_7822_(byte id) {
		// Event 61 is sent when the boss reaches the surface and 62 when the charge stage begins;
		// other ids go to the inherited handler.
		if (id == 61 || id == 62) {
			if (this.m_9236_().m_5776_()) {
				// Event 61 spawns 64 particles on a ring 0.8 to 3.0 blocks wide; event 62 spawns
				// 104 on a ring 1.0 to 4.3 blocks wide.
				int count = id == 61 ? 64 : 104;
				for (int i = 0; i < count; i++) {
					double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
					double radius = id == 61
							? 0.8D + this.f_19796_.m_188500_() * 2.2D
							: 1.0D + this.f_19796_.m_188500_() * 3.3D;
					double x = this.m_20185_() + Math.cos(angle) * radius;
					// Spawn height is random up to the boss height, with at least 1 block of
					// spread for small boxes.
					double y = this.m_20186_() + this.f_19796_.m_188500_() * Math.max(1.0D, this.m_20206_());
					double z = this.m_20189_() + Math.sin(angle) * radius;
					ParticleOptions particle;
					if (id == 61) {
						// Particle type rotates with i: three kinds for event 61, four for event
						// 62.
						particle = i % 3 == 0
								? ParticleTypes.f_235898_
								: (i % 3 == 1 ? ParticleTypes.f_123789_ : ParticleTypes.f_123810_);
					} else {
						particle = i % 4 == 0
								? ParticleTypes.f_175830_
								: (i % 4 == 1
										? ParticleTypes.f_123745_
										: (i % 4 == 2 ? ParticleTypes.f_123789_ : ParticleTypes.f_123759_));
					}
					// Velocity points outward along the same angle used for the position and
					// always has an upward part of 0.06 to 0.30.
					this.m_9236_().m_7106_(particle, x, y, z,
							Math.cos(angle) * (0.08D + this.f_19796_.m_188500_() * 0.22D),
							0.06D + this.f_19796_.m_188500_() * 0.24D,
							Math.sin(angle) * (0.08D + this.f_19796_.m_188500_() * 0.22D));
				}
			}
			// Returning here keeps the inherited handler from seeing ids 61 and 62.
			return;
		}
		super.m_7822_(id);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// Spawn packet built by Forge; it pairs with the PlayMessages.SpawnEntity constructor
		// above.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8099_() {
		super.m_8099_();
		// Both the start check and the continue check consult the settings, so turning AI or
		// attacks off stops a melee chase already in progress.
		this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, false) {
			@Override
			public boolean m_8036_() {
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
				// Attack reach from the boss width squared plus 2.5 times the enemy width; for
				// widths 1.5 and 0.6 this gives 2.25 + 1.5 = 3.75.
				return this.f_25540_.m_20205_() * this.f_25540_.m_20205_() + enemy.m_20205_() * 2.5D;
			}
		});
		// Wandering, looking around and floating rank below the melee goal (priority 1), so they
		// run only when it is idle.
		this.f_21345_.m_25352_(4, new RandomStrollGoal(this, 0.65D));
		this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
		this.f_21345_.m_25352_(6, new FloatGoal(this));
		// Automatic targeting uses isAutomaticCombatTarget, so only players, hostile mobs, iron
		// golems and wolves are picked; other mobs are hit only by area attacks.
		this.f_21346_.m_25352_(1,
				new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
						this::isAutomaticCombatTarget));
		// Retaliation is allowed only when the last attacker passes isEnemyLiving, so hits from
		// babies, antisteves or another boss do not make it a target.
		this.f_21346_.m_25352_(2, new HurtByTargetGoal(this) {
			@Override
			public boolean m_8036_() {
				LivingEntity attacker = AntinullEntity.this.m_21188_();
				return AntinullEntity.this.isEnemyLiving(attacker) && super.m_8036_();
			}
		});
	}

	private boolean isFriendlyEntity(Entity entity) {
		// Allies are this boss, baby bosses and antisteves; isEnemyLiving and the damage handler
		// both treat them as friendly.
		return entity == this || entity instanceof BabyantinullEntity || entity instanceof AntisteveEntity;
	}

	private boolean isEnemyLiving(Entity entity) {
		// Enemy test used by every area attack: alive, not an ally, not another boss, and not a
		// player for which m_5833_ or m_7500_ returns true.
		return entity instanceof LivingEntity living
				&& living.m_6084_()
				&& !this.isFriendlyEntity(entity)
				&& !(entity instanceof AntinullEntity)
				&& !(entity instanceof Player player && (player.m_5833_() || player.m_7500_()));
	}

	private boolean isAutomaticCombatTarget(LivingEntity entity) {
		// Narrower than isEnemyLiving: an entity must also be a player, an Enemy, a Monster, an
		// iron golem or a wolf. The spawn sequence and maintainCombatTarget use this test.
		return this.isEnemyLiving(entity)
				&& (entity instanceof Player
						|| entity instanceof Enemy
						|| entity instanceof Monster
						|| entity instanceof IronGolem
						|| entity instanceof Wolf);
	}

	@Override
	public SoundEvent m_7515_() {
		// Returns a sound only after the spawn sequence has finished and sounds are enabled;
		// during the spawn sequence or before it, this returns null.
		return this.spawnSequenceStarted && !this.spawnSequenceActive && EntitySettings.areSoundsEnabled("antinull")
				? SoundEvents.f_11701_
				: null;
	}

	@Override
	public SoundEvent m_7975_(DamageSource source) {
		// Same gate as the sound above: null during or before the spawn sequence, or when sounds
		// are disabled.
		return this.spawnSequenceStarted && !this.spawnSequenceActive && EntitySettings.areSoundsEnabled("antinull")
				? SoundEvents.f_11704_
				: null;
	}

	@Override
	public SoundEvent m_5592_() {
		// Same gate again: null until the spawn sequence is over and while sounds are disabled.
		return this.spawnSequenceStarted && !this.spawnSequenceActive && EntitySettings.areSoundsEnabled("antinull")
				? SoundEvents.f_11703_
				: null;
	}

	/**
	 * Plays a sound from the antinull namespace at the entity's position; a name missing from the
	 * registry or disabled sounds play nothing, and neither case throws.
	 */
	private void playAntinullSound(ServerLevel serverLevel, Entity entity, String name, SoundSource source,
			float volume, float pitch) {
		if (!EntitySettings.areSoundsEnabled("antinull")) {
			return;
		}
		SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("antinull", name));
		if (sound == null) {
			return;
		}
		serverLevel.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, source, volume, pitch);
	}

	@Override
	protected void m_7355_(BlockPos pos, BlockState state) {
		// Footsteps are silent during the whole spawn sequence, so the rise and surge make no step
		// sounds.
		if (this.spawnSequenceActive || !EntitySettings.areSoundsEnabled("antinull")) {
			return;
		}
		if (this.m_9236_() instanceof ServerLevel serverLevel) {
			SoundEvent step = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("antinull", "step"));
			if (step == null) {
				return;
			}
			// Pitch varies from 0.95 to 1.05 per step.
			serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), step,
					SoundSource.HOSTILE, 0.8F, 0.95F + this.f_19796_.m_188501_() * 0.1F);
		}
	}

    @Override
    public boolean m_6469_(DamageSource damageSource, float amount) {
        // Once a death sequence has begun, even one restored from persistent data, every hit is
        // refused.
        if (deathSequenceActive || permanentDeathStarted || getPersistentData().m_128471_(PERMANENT_DEATH_TAG)) {
            return false;
        }

        // NaN, infinite, zero and negative amounts are refused before any scaling.
        if (!Float.isFinite(amount) || amount <= 0.0F) {
            return false;
        }

        // The inherited m_6673_ check runs before the intro check, so it applies in every state.
        if (m_6673_(damageSource)) {
            return false;
        }

        // Until the intro is finished the boss takes no damage. startSpawnSequence sets
        // introFinished, so the boss cannot be hurt before a spawn target is found.
        if (!introFinished) {
            return false;
        }

        // Hits whose direct source is a thrown potion or an area-effect cloud are refused whatever
        // their damage type.
        if (damageSource.m_7640_() instanceof ThrownPotion) {
            return false;
        }

        if (damageSource.m_7640_() instanceof AreaEffectCloud) {
            return false;
        }

        // Any of these eleven damage types is refused outright.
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

        // Hits from allies, direct or indirect, are refused, so baby bosses and antisteves cannot
        // hurt it.
        if (attacker instanceof BabyantinullEntity || direct instanceof BabyantinullEntity || attacker instanceof AntisteveEntity || direct instanceof AntisteveEntity) {
            return false;
        }

        // Arrows this boss fired are refused, and so is any arrow carrying either boss tag,
        // whoever fired it.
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

        // The boss's own TNT is refused either through m_19749_ or through the AntiNullOwner UUID
        // written in updateTntAttack; one match is enough.
        if (direct instanceof PrimedTnt tnt) {
            if (tnt.m_19749_() == this) {
                return false;
            }

            // The UUID is read only after the key has been checked, so TNT without the tag skips
            // the comparison.
            if (tnt.getPersistentData().m_128403_("AntiNullOwner")) {
                UUID owner = tnt.getPersistentData().m_128342_("AntiNullOwner");
                if (owner.equals(this.m_20148_())) {
                    return false;
                }
            }
        }

        // A living enemy that lands a valid hit becomes the current target.
        if (attacker instanceof LivingEntity livingAttacker && isEnemyLiving(livingAttacker)) {
            this.m_6710_(livingAttacker);
        }

        // Settings multiplier, default 0.5 and clamped to 0 to 1; for example, 20 becomes 10, and
        // with an active shield 2.
        float takenDamageMultiplier = (float) EntitySettings.getNumberSetting("entity.antinull.damage_taken_multiplier", 0.50D, 0.0D, 1.0D);
        amount *= takenDamageMultiplier;

        if (shieldTimer > 0) {
            amount *= 0.2F;
        }

        // Only the scaled amount reaches the inherited handler.
        boolean damaged = super.m_6469_(damageSource, amount);

        if (damaged) {
            // A landed hit restarts the 100-tick wait before passive healing.
            damageRecoveryTimer = 100;
            passiveHealTicker = 0;

            if (m_9236_() instanceof ServerLevel serverLevel) {
                sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123798_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 10, 0.5D, 0.7D, 0.5D, 0.15D);
                sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 20, 0.7D, 0.9D, 0.7D, 0.07D);
            }
        }

        return damaged;
    }

    private void startDeathSequence(DamageSource damageSource) {
        // Guarded by the same three checks as the damage handler, so repeated kill calls start the
        // sequence only once.
        if (deathSequenceActive || permanentDeathStarted || getPersistentData().m_128471_(PERMANENT_DEATH_TAG)) {
            return;
        }

        // The persistent tag is written first, so if the entity is saved and reloaded
        // mid-sequence, the tick sees the tag and resumes the death sequence.
        permanentDeathStarted = true;
        getPersistentData().m_128379_(PERMANENT_DEATH_TAG, true);

        // Players whose max health was halved by the rage get it back now, because the countdown
        // that would restore it stops running.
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

        // A death during the spawn sequence restores the saved silence flag and discards every
        // pulled block, because finishSpawnSequence will not run.
        if (spawnSequenceActive) {
            this.m_20225_(entrySoundWasSilent);

            // Iterates a copy so the list can be cleared afterwards without touching the loop.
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

        // Synced copies are written after the local fields so the client switches to the death
        // pose in the same tick.
        setDeathSequenceActive(true);
        setDeathSequenceTimerSynced(0);

        this.m_21153_(1.0F);
        this.m_21557_(true);

        // Clears the rapid-arrow state and its synced pose and empties the main hand.
        finishRapidArrowAttack();

        // The other multi-tick attacks are stopped by clearing their flags, so no attack update
        // runs while the boss dies.
        arrowChargeActive = false;
        arrowPoseActive = false;
        gravityWellActive = false;
        maceJumpActive = false;
        this.f_19804_.m_135381_(DATA_MACE_JUMP_ACTIVE, false);
        spawnSequenceActive = false;
        setSpawnSequenceState(SPAWN_STAGE_NONE, 0);
        spearDiveActive = false;
        undergroundAttackActive = false;
        flyingPhase = false;

        setTntPoseActive(false);

        this.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);

        // Server-only start effects: the boss bar is emptied and m_7706_ is called, entity event
        // 35 is sent twice, then the death sound and particles play.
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
        // Server-side death branch; it runs before the settings and the inherited tick, so a boss
        // carrying the tag does nothing else.
        if (!m_9236_().m_5776_() && (permanentDeathStarted || getPersistentData().m_128471_(PERMANENT_DEATH_TAG))) {
            permanentDeathStarted = true;

            // After a reload the local fields are back at their defaults, so the sequence is
            // restarted from timer 0 here.
            if (!deathSequenceActive) {
                deathSequenceActive = true;
                deathSequenceTimer = 0;
                setDeathSequenceActive(true);
                setDeathSequenceTimerSynced(0);
                // Keeps m_21223_ at 1 or more while the sequence runs.
                this.m_21153_(Math.max(1.0F, this.m_21223_()));
            }

            updateDeathSequence();
            return;
        }

        if (!m_9236_().m_5776_()) {
            // Settings are applied each server tick; the returned revision is kept and handed back
            // on the next call.
            entitySettingsRevision = EntitySettings.applyMobSettings(this, "antinull", 650.0D, 0.20D, 8.0D, 8.0D, 4.0D, 258.0D, entitySettingsRevision);
        }

        super.m_8119_();

        // On the client the synced death flag does not feed this field, so this branch is taken
        // mainly on the server, where startDeathSequence set it.
        if (deathSequenceActive) {
            updateDeathSequence();
            return;
        }

        // Pulled blocks are steered every server tick before the spawn logic, so they keep moving
        // during the jump stage and after the sequence ends.
        if (!m_9236_().m_5776_() && m_9236_() instanceof ServerLevel serverLevel) {
            updatePulledBlockEntities(serverLevel);
        }

        if (!m_9236_().m_5776_() && m_9236_() instanceof ServerLevel serverLevel) {
            // Until a spawn target is found, each tick tries startSpawnSequence and stops there.
            if (!spawnSequenceStarted) {
                startSpawnSequence(serverLevel);
                return;
            }

            // The spawn sequence owns the tick; cooldowns and combat wait until it finishes.
            if (spawnSequenceActive) {
                updateSpawnSequence(serverLevel);
                return;
            }
        }

        // Runs on both sides once the spawn sequence is over; each counter stops at 0.
        decrementAllCooldowns();

        if (babyAnimationTimer > 0) {
            babyAnimationTimer--;
            if (babyAnimationTimer <= 0) {
                babySpawnAnimationActive = false;
            }
        }

        // The attack clock advances only on the server; the client reads the synced value.
        if (!m_9236_().m_5776_()
                && (arrowChargeActive || rapidArrowAttackActive || tntAttackActive || spearDiveActive || maceJumpActive)) {
            tickAttackAnimationClock();
        }

        // The spear stun refreshes two 4-tick effects on the victim every tick, so they wear off
        // within 4 ticks after the 200-tick stun ends.
        if (spearStunTimer > 0) {
            spearStunTimer--;

            if (spearVictim instanceof Player player && player.m_6084_()) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 4, 2, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 4, 4, false, false));
            }
        }

        if (spearStunTimer <= 0) {
            spearVictim = null;
        }

        // Slow regeneration once the boss has not been hurt for a while
        if (!m_9236_().m_5776_() && !spawnSequenceActive && damageRecoveryTimer <= 0 && this.m_6084_() && this.m_21223_() < this.m_21233_()) {
            // With passiveHealTicker reset to 20 after each heal, a heal lands every 21 ticks: 0.5
            // per step, 0.75 in phase 4, which is about 28.6 health per 1200 ticks in phase 1.
            if (passiveHealTicker > 0) {
                passiveHealTicker--;
            } else {
                float passiveHeal = phase >= 4 ? 0.75F : 0.5F;
                this.m_5634_(passiveHeal);
                passiveHealTicker = 20;
            }
        }

        if (!m_9236_().m_5776_() && m_9236_() instanceof ServerLevel serverLevel) {
            // First intro tick: freezes players within 32 blocks, except those for which m_5833_
            // returns true, halts the boss and sends a burst of 180 particles.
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

                // Runs every intro tick, so players who come within 32 blocks during the intro are
                // also frozen and recorded.
                for (ServerPlayer player : players) {
                    if (player.m_5833_()) {
                        continue;
                    }

                    introFrozenPlayers.add(player);
                    player.m_20331_(true);
                    player.m_20242_(true);
                    player.m_20256_(Vec3.f_82478_);

                    double dx = this.m_20185_() - player.m_20185_();
                    double dy = this.m_20186_() + 1.2D - player.m_20188_();
                    double dz = this.m_20189_() - player.m_20189_();
                    double horizontal = Math.sqrt(dx * dx + dz * dz);

                    // Aims each player at a point 1.2 above the boss's feet; for example, a boss
                    // straight along +Z (dx 0, dz 5) gives atan2 90 degrees and yaw 0.
                    float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
                    float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.max(0.001D, horizontal)));

                    // Shake adds up to 18 degrees of yaw and 10 of pitch, using sines of the
                    // remaining intro time.
                    double shake = Math.sin(introTimer * 1.8D);
                    player.m_146922_((float) (yaw + shake * 18.0D));
                    player.m_146926_((float) (pitch + Math.cos(introTimer * 1.3D) * 10.0D));

                    // Particles at each player's eye position on every third intro tick.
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

                    // Every player frozen at any point is released, also one who has since left
                    // the 32 blocks or become a spectator.
                    for (ServerPlayer player : introFrozenPlayers) {
                        player.m_20331_(false);
                        player.m_20242_(false);
                    }
                    introFrozenPlayers.clear();
                }

                // Returning here keeps combat from running during any intro tick.
                return;
            }

            // Target upkeep runs before every early return below, so the target stays valid even
            // while an animation owns the tick.
            maintainCombatTarget(serverLevel);

            // The void strike's blast lands when its delay has run out.
            if (voidTimer > 0 && --voidTimer == 0) {
                doVoidDamage(serverLevel);
            }

            // While a special animation is set, it owns the tick; AI, rage and attacks wait until
            // its timer reaches 0.
            if (updateSpecialCombatAnimation(serverLevel)) {
                return;
            }

            // With AI disabled the boss stops moving and skips all attacks, but target upkeep, the
            // void blast and the special animation above still run.
            if (!EntitySettings.isEntityAiEnabled("antinull")) {
                this.m_21573_().m_26573_();
                this.m_6858_(false);
                return;
            }

            // The phase-2 rage owns its 60 ticks; the max-health countdown below does not advance
            // during them.
            if (phase2RageTimer > 0) {
                updatePhase2Rage(serverLevel);
                return;
            }

            if (phase2MaxHealthTimer > 0) {
                // Counts down only on ticks that get past the returns above, so halted ticks
                // extend the 100-tick halved-health period.
                phase2MaxHealthTimer--;
                if (phase2MaxHealthTimer <= 0) {
                    restorePhase2Health();
                }
            }

            // The active multi-tick attacks are tried in this order, and the first one found ends
            // the tick, so only one of them advances per tick.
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

            // Baby waves and the self-effect below run only when none of the attacks above ended
            // the tick.
            updateBabySpawnDirector(serverLevel);

            if (effectCooldown <= 0) {
                // A coin flip picks one of two effects for 100 ticks; the next pick comes 240 to
                // 419 ticks later.
                if (this.f_19796_.m_188499_()) {
                    this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 0, false, true));
                } else {
                    this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 0, false, true));
                }

                playBossParticles(serverLevel, 60);
                effectCooldown = 240 + this.f_19796_.m_188503_(180);
            }

            // Flight runs before the mace and burrow checks, so hovering keeps going while those
            // attacks are active.
            updateFlight(serverLevel);

            if (maceJumpActive) {
                updateMaceJumpAttack(serverLevel);
                return;
            }

            if (undergroundAttackActive) {
                updateUndergroundAttack(serverLevel);
                return;
            }

            // If the charge ended on this tick, arrowChargeActive is false and the tick continues;
            // otherwise the charge owns the tick.
            if (arrowChargeActive) {
                updateArrowCharge(serverLevel);
                if (arrowChargeActive) {
                    return;
                }
            } else if (arrowChargeCooldown <= 0 && phase >= 2 && !rapidArrowAttackActive) {
                startArrowCharge(serverLevel);
                return;
            }

            // Slow-arrow tracking and the phase check run only on ticks that reach this point, so
            // a phase change can wait until an active attack ends.
            updateSlowArrows(serverLevel);
            updatePhase(serverLevel);

            // While rage assistants are active, they drive the ranged attacks and the choices
            // below, including the ambient particles, are skipped.
            if (rageAssistantsActive) {
                updateRageAssistants(serverLevel);
                return;
            }

            LivingEntity target = this.m_5448_();

            // Attack choice requires a live enemy target and both attack settings; each start
            // below ends the tick, while the lower ones can fire together.
            if (target != null && target.m_6084_() && isEnemyLiving(target) && EntitySettings.areAttacksEnabled("antinull") && EntitySettings.areSpecialAttacksEnabled()) {
                double distance = this.m_20270_(target);

                // Melee combo within 5.2 blocks; its cooldown shrinks by phase: 96, 76, 58, then
                // 42 ticks.
                if (distance <= 5.2D && meleeComboCooldown <= 0) {
                    startMeleeCombo(serverLevel, target);
                    meleeComboCooldown = phase >= 4 ? 42 : phase >= 3 ? 58 : phase >= 2 ? 76 : 96;
                    return;
                }

                // Beyond 6 blocks a rapid-arrow attack starts with a chance of 1 in 56, 42 or 32
                // per tick; in phase 1 that averages about one start every 56 eligible ticks.
                if (!rapidArrowAttackActive && rapidArrowCooldown <= 0 && distance > 6.0D && this.f_19796_.m_188503_(phase >= 4 ? 32 : phase >= 3 ? 42 : 56) == 0) {
                    startRapidArrowAttack(serverLevel, target);
                    return;
                }

                // Mace jump only between 7 and 16 blocks, with a chance of 1 in 42, or 1 in 28 in
                // phase 4.
                if (!maceJumpActive && maceJumpCooldown <= 0 && distance > 7.0D && distance < 16.0D && this.f_19796_.m_188503_(phase >= 4 ? 28 : 42) == 0) {
                    startMaceJumpAttack(serverLevel, target);
                    return;
                }

                // TNT from phase 2 between 5 and 48 blocks; the cooldown set here is overwritten
                // with 160 or 220 when updateTntAttack throws.
                if (phase >= 2 && !arrowChargeActive && !spearDiveActive && tntAttackCooldown <= 0 && distance > 5.0D && distance < 48.0D && this.f_19796_.m_188503_(phase >= 4 ? 4 : phase >= 3 ? 6 : 8) == 0) {
                    startTntAttack(serverLevel, target);
                    tntAttackCooldown = phase >= 4 ? 240 : 420;
                    return;
                }

                // The burrow attack needs phase 4, a player target and health at or below 10
                // percent, and then starts with a chance of 1 in 100 per tick.
                if (phase >= 4 && target instanceof Player && !undergroundAttackActive && this.m_21223_() <= this.m_21233_() * 0.10F && this.f_19796_.m_188503_(100) == 0) {
                    startUndergroundAttack(serverLevel, (Player) target);
                    return;
                }

                // Spear dive from phase 3, between 5 and 30 blocks, with a chance of 1 in 7, or 1
                // in 5 in phase 4.
                if (phase >= 3 && spearCooldown <= 0 && distance > 5.0D && distance < 30.0D && this.f_19796_.m_188503_(phase >= 4 ? 5 : phase >= 3 ? 7 : 9) == 0) {
                    startSpearDive(serverLevel, target);
                    spearCooldown = phase >= 4 ? 230 : 340;
                    return;
                }

                // Teleport only at 28 to 48 blocks with both m_142582_ false and m_26571_ true, at
                // 1 in 600 per tick; the cooldown is 2400 ticks either way, even when
                // teleportBehindEntity refuses the spot.
                if (teleportCooldown <= 0 && distance > 28.0D && distance <= 48.0D && !this.m_142582_(target) && this.m_21573_().m_26571_() && this.f_19796_.m_188503_(600) == 0) {
                    teleportBehindEntity(serverLevel, target);
                    teleportCooldown = 2400;
                }

                // Slam, dash, void strike and shield have no return, so several of them can fire
                // on the same tick.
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

                if (shieldCooldown <= 0 && phase >= 2 && shieldTimer <= 0) {
                    // Shield length by phase: 35, 50 or 60 ticks, with a cooldown of 190, or 130
                    // in phase 4.
                    shieldTimer = phase >= 4 ? 60 : phase >= 3 ? 50 : 35;
                    shieldCooldown = phase >= 4 ? 130 : 190;
                    sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123809_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 90, 1.4D, 1.7D, 1.4D, 0.4D);
                }

                // The rolled special attack comes last and is gated by its own shared cooldown.
                runSpecialAttack(serverLevel, target);
            }

            // Ambient particles every 3rd and 6th tick; ticks that ended early above send none.
            if (this.f_19797_ % 3 == 0) {
                sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_() + 0.8D, this.m_20189_(), 5, 0.7D, 0.9D, 0.7D, 0.03D);
            }

            if (this.f_19797_ % 6 == 0) {
                sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 10, 1.0D, 1.2D, 1.0D, 0.15D);
            }
        }
    }

    private void decrementAllCooldowns() {
        // Each counter stops at 0 and none goes negative; voidTimer is not counted here because
        // the tick counts it down next to its blast.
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
        if (this.arrowChargeCooldown > 0) this.arrowChargeCooldown--;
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
        // Between failed searches this waits out the 40-tick delay, so the search runs about once
        // every 41 ticks.
        if (this.targetSearchCooldown > 0) {
            this.targetSearchCooldown--;
            return;
        }
        LivingEntity preselectedTarget = this.m_5448_();
        // A player already targeted is kept when it still qualifies and is within 128 blocks
        // (16384 squared); otherwise the nearest qualifying entity is searched.
        if (preselectedTarget instanceof Player
                && preselectedTarget.m_6084_()
                && this.isAutomaticCombatTarget(preselectedTarget)
                && this.m_20280_(preselectedTarget) <= 16384.0D) {
            this.spawnTarget = preselectedTarget;
        } else {
            this.spawnTarget = this.findNearestCombatTarget(serverLevel);
        }

        // With no target the boss stays where it is, returns to normal physics, drops a target
        // that no longer qualifies and retries after 40 ticks.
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
        // The current silence flag is saved before being forced to true, so the exit paths can
        // restore the value the boss had.
        this.entrySoundWasSilent = this.m_20067_();
        this.m_20225_(true);
        this.pulledBlockVisualCount = 0;
        this.introStarted = true;
        this.introFinished = true;
        this.pulledRealBlockCount = 0;
        // Blocks left from an earlier sequence are discarded so the new charge starts from an
        // empty list.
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
            // The column chosen is 4.2 blocks in front of the target, and the entry effect is
            // given for 180 ticks.
            Vec3 front = this.calculateFrontPosition(serverLevel, this.spawnTarget, 4.2D);
            spawnX = front.f_82479_;
            spawnZ = front.f_82481_;
            this.applyEntryDarkness(this.spawnTarget, 180);
        }

        int blockX = Mth.m_14107_(spawnX);
        int blockZ = Mth.m_14107_(spawnZ);
        // Surface height of that column from the heightmap, then floored at two above the world
        // minimum so the rise always has a point to stop at.
        this.spawnSurfaceY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockX, blockZ);
        this.spawnSurfaceY = Math.max(serverLevel.m_141937_() + 2.0D, this.spawnSurfaceY);

        // Start below the world floor and rise up to the surface.
        double undergroundY = serverLevel.m_141937_() - 8.0D;
        // The boss is moved to 8 blocks below the world floor at the chosen column, ignoring
        // terrain, with zero motion.
        this.m_6034_(spawnX, undergroundY, spawnZ);
        this.m_20242_(true);
        this.f_19794_ = true;
        this.m_6842_(false);
        this.m_20256_(Vec3.f_82478_);
        this.m_21153_(1.0F);
        // Enters stage 1 with timer 0, and the boss bar shows 0 until the charge stage.
        this.setSpawnSequenceState(SPAWN_STAGE_EMERGE, 0);
        this.bossInfo.m_142711_(0.0F);
        this.entryDarknessRefreshCooldown = 0;

        this.emitEntryBurst(serverLevel, spawnX, this.spawnSurfaceY + 0.15D, spawnZ);
    }

    private void cancelSpawnSequence(ServerLevel serverLevel) {
        // Clearing spawnSequenceStarted makes the next tick call startSpawnSequence again, after
        // the 40-tick search delay set below.
        this.spawnSequenceActive = false;
        this.spawnSequenceStarted = false;
        this.spawnSequenceTimer = 0;
        this.setSpawnSequenceState(SPAWN_STAGE_NONE, 0);
        this.m_20225_(this.entrySoundWasSilent);
        this.m_20242_(false);
        this.f_19794_ = false;
        this.m_20256_(Vec3.f_82478_);
        this.m_21153_(this.m_21233_());

        // Because the sequence starts below the floor, a cancelled boss outside the build height
        // is moved to the heightmap surface, but only when that column is loaded.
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

        // The rise (stage 1) starts below the world floor, far under a target on the surface, so
        // the range check waits until the boss has emerged.
        if (this.spawnTarget == null
                || !this.spawnTarget.m_6084_()
                || !this.isAutomaticCombatTarget(this.spawnTarget)
                || this.spawnSequenceStage != SPAWN_STAGE_EMERGE && this.m_20280_(this.spawnTarget) > 16384.0D) {
            // Records whether the old target was still usable, so the boss is moved only when the
            // target changed while it was still underground.
            boolean hadValidTarget = this.spawnTarget != null
                    && this.spawnTarget.m_6084_()
                    && this.isAutomaticCombatTarget(this.spawnTarget)
                    && (this.spawnSequenceStage == SPAWN_STAGE_EMERGE || this.m_20280_(this.spawnTarget) <= 16384.0D);
            this.spawnTarget = this.findNearestCombatTarget(serverLevel);
            if (this.spawnTarget == null) {
                this.cancelSpawnSequence(serverLevel);
                return;
            }
            this.m_6710_(this.spawnTarget);
            // During the rise the column is moved in front of the new target and its surface
            // height is taken, so the boss emerges beside the target.
            if (!hadValidTarget && this.spawnSequenceStage == SPAWN_STAGE_EMERGE) {
                Vec3 front = this.calculateFrontPosition(serverLevel, this.spawnTarget, 4.2D);
                this.m_6034_(front.f_82479_, this.m_20186_(), front.f_82481_);
                this.spawnSurfaceY = front.f_82480_;
                this.emitEntryBurst(serverLevel, front.f_82479_, front.f_82480_ + 0.15D, front.f_82481_);
            }
        }

        // Cooldown 0 reapplies the effect and sets 24, which gives a reapplication every 25 ticks
        // with a 100-tick duration, so the effect never lapses.
        if (this.entryDarknessRefreshCooldown <= 0) {
            this.applyEntryDarkness(this.spawnTarget, 100);
            this.entryDarknessRefreshCooldown = 24;
        } else {
            this.entryDarknessRefreshCooldown--;
        }

        // Burst intensity grows with the stage timer up to 0.74; for example, timer 240 gives 0.24
        // + 0.5. The timer restarts at 0 in each stage.
        if (this.spawnSequenceTimer % 6 == 0) {
            this.emitCinematicBurst(serverLevel, 0.24D + Math.min(0.5D, this.spawnSequenceTimer / 480.0D));
        }

        // Only the jump stage returns the boss to normal gravity; every other stage keeps it
        // floating.
        if (this.spawnSequenceStage == SPAWN_STAGE_JUMP) {
            this.m_20242_(false);
            this.f_19794_ = false;
        } else {
            this.m_20242_(true);
        }

        switch (this.spawnSequenceStage) {
            // Stage 1: rise from underground to the surface.
            case SPAWN_STAGE_EMERGE -> {
                // Rises up to 2.8 blocks per tick, capped at the surface; with a world floor at
                // -64 and a surface at 64 the 136 blocks take about 49 ticks.
                double oldY = this.m_20186_();
                double nextY = Math.min(this.spawnSurfaceY, oldY + 2.8D);
                // Clears a 5-by-5 shaft from one block below the old position to one block above
                // the head at the new one.
                this.breakStartupBlocks(serverLevel, this.m_20185_(), oldY - 1.0D, nextY + this.m_20206_() + 1.0D, this.m_20189_(), 2);
                this.m_6034_(this.m_20185_(), nextY, this.m_20189_());
                this.m_20334_(0.0D, 2.8D, 0.0D);
                this.f_19812_ = true;
                this.spawnSequenceTimer++;
                this.setSpawnSequenceState(SPAWN_STAGE_EMERGE, this.spawnSequenceTimer);
                if (this.spawnSequenceTimer % 3 == 0) {
                    this.emitCinematicOrbit(serverLevel, this.spawnSequenceTimer, 2.4D, 12, false);
                }
                if (this.spawnSequenceTimer % 15 == 0) {
                    this.emitCinematicBurst(serverLevel, 0.38D);
                }
                // On arrival the boss snaps to the surface, picks the surge direction, enters
                // stage 2 and sends event 61.
                if (nextY >= this.spawnSurfaceY) {
                    this.m_6034_(this.m_20185_(), this.spawnSurfaceY, this.m_20189_());
                    this.m_20256_(Vec3.f_82478_);
                    this.setSpawnSurgeDirection(serverLevel);
                    this.setSpawnSequenceState(SPAWN_STAGE_SURGE, 0);
                    serverLevel.m_7605_(this, (byte) 61);
                    this.sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(), 2, 0.0D, 0.0D, 0.0D, 0.0D);
                    this.sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.7D, this.m_20189_(), 55, 1.6D, 0.3D, 1.6D, 0.22D);
                }
            }
            // Stage 2: surge along the surface toward the target.
            case SPAWN_STAGE_SURGE -> {
                // Slides 0.68 blocks per tick along the surge direction, clearing a 3-by-3 path at
                // the surface.
                double nextX = this.m_20185_() + this.spawnDirectionX * 0.68D;
                double nextZ = this.m_20189_() + this.spawnDirectionZ * 0.68D;
                this.breakStartupBlocks(serverLevel, nextX, this.spawnSurfaceY - 1.0D, this.spawnSurfaceY + this.m_20206_(), nextZ, 1);
                this.m_6034_(nextX, this.spawnSurfaceY, nextZ);
                this.m_20334_(this.spawnDirectionX * 0.68D, 0.0D, this.spawnDirectionZ * 0.68D);
                this.f_19812_ = true;
                this.spawnSequenceTimer++;
                this.setSpawnSequenceState(SPAWN_STAGE_SURGE, this.spawnSequenceTimer);
                if (this.spawnSequenceTimer % 2 == 0) {
                    this.emitCinematicOrbit(serverLevel, this.spawnSequenceTimer, 3.8D, 16, true);
                }
                // After 10 ticks (6.8 blocks) the boss stops, records the charge centre and enters
                // stage 3 with event 62.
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
                    this.setSpawnSequenceState(SPAWN_STAGE_CHARGE, 0);
                    serverLevel.m_7605_(this, (byte) 62);
                    this.emitEntryBurst(serverLevel, this.m_20185_(), this.spawnSurfaceY + 0.2D, this.m_20189_());
                }
            }
            // Stage 3: charge up, filling health over 240 ticks.
            case SPAWN_STAGE_CHARGE -> {
                this.m_20256_(Vec3.f_82478_);
                this.m_20242_(true);
                this.f_19794_ = false;
                this.spawnSequenceTimer++;
                // Progress from 0 to 1 over 240 ticks; the value set grows with it, for example
                // half of m_21233_() at tick 120, which is 325 of 650, and never below 1.
                float progress = Mth.m_14036_((float) this.spawnSequenceTimer / SPAWN_CHARGE_DURATION, 0.0F, 1.0F);
                this.m_21153_(Math.max(1.0F, this.m_21233_() * progress));
                this.setSpawnSequenceState(SPAWN_STAGE_CHARGE, this.spawnSequenceTimer);
                // Passing true lets this stage create real pulled blocks and particle streams each
                // tick.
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
                // At 240 ticks the boss is refilled and a fresh target is picked; with none, the
                // sequence ends here without a jump.
                if (this.spawnSequenceTimer >= SPAWN_CHARGE_DURATION) {
                    this.m_21153_(this.m_21233_());
                    LivingEntity target = this.findNearestCombatTarget(serverLevel);
                    if (target == null) {
                        this.finishSpawnSequence(serverLevel);
                        return;
                    }
                    this.m_6710_(target);
                    this.spawnTarget = target;
                    // The opening jump uses the same mace-jump code as combat and then moves to
                    // stage 4.
                    this.startMaceJumpAttack(serverLevel, target);
                    this.setSpawnSequenceState(SPAWN_STAGE_JUMP, 0);
                    this.m_20242_(false);
                    this.f_19794_ = false;
                }
            }
            // Stage 4: opening mace jump; the sequence ends once it lands.
            case SPAWN_STAGE_JUMP -> {
                this.spawnSequenceTimer++;
                this.setSpawnSequenceState(SPAWN_STAGE_JUMP, this.spawnSequenceTimer);
                // With false this call returns at once, so no new blocks are pulled during the
                // jump; blocks already pulled keep being steered.
                this.pullChargeBlocks(serverLevel, false);
                // Outside the spawn sequence the mace jump is advanced by the main tick; here it
                // is advanced directly, and the sequence ends as soon as the jump lands or aborts.
                if (this.maceJumpActive) {
                    this.updateMaceJumpAttack(serverLevel);
                }
                if (!this.maceJumpActive) {
                    this.finishSpawnSequence(serverLevel);
                }
            }
            // Any unknown stage value ends the sequence instead of leaving the boss stuck.
            default -> this.finishSpawnSequence(serverLevel);
        }
    }

    private void setSpawnSurgeDirection(ServerLevel serverLevel) {
        // Reuses the spawn target if it still qualifies and is within 128 blocks, otherwise
        // searches again; any target found also becomes the current target.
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

        // Normalised to length 1; the 0.001 floor only guards the division.
        double length = Math.max(0.001D, Math.sqrt(dx * dx + dz * dz));
        this.spawnDirectionX = dx / length;
        this.spawnDirectionZ = dz / length;
    }

    private LivingEntity findNearestCombatTarget(ServerLevel serverLevel) {
        // Searches a box 128 blocks out horizontally and 64 vertically, then keeps entities within
        // a 128-block sphere and returns the nearest, or null.
        AABB searchArea = this.m_20191_().m_82377_(MAX_TARGET_ACQUISITION_DISTANCE, 64.0D, MAX_TARGET_ACQUISITION_DISTANCE);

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
        // Forward vector from the target's yaw; yaw 0 points along +Z, so the point lies distance
        // blocks toward +Z of the target.
        double yaw = Math.toRadians(target.m_146908_());
        double forwardX = -Math.sin(yaw);
        double forwardZ = Math.cos(yaw);
        double x = target.m_20185_() + forwardX * distance;
        double z = target.m_20189_() + forwardZ * distance;

        // Fall back to a spot behind the target when the front one isn't loaded.
        BlockPos probe = BlockPos.m_274561_(x, target.m_20186_(), z);
        // If the column in front is not loaded, the point moves 3.5 blocks behind the target
        // instead; that column is not checked again.
        if (!serverLevel.m_46805_(probe)) {
            x = target.m_20185_() - forwardX * 3.5D;
            z = target.m_20189_() - forwardZ * 3.5D;
        }

        // The returned Y comes from the heightmap at the final column, not from the target's
        // height.
        int surfaceY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(x), Mth.m_14107_(z));
        return new Vec3(x, surfaceY, z);
    }

    private void applyEntryDarkness(LivingEntity target, int duration) {
        // Applied only to a live ServerPlayer for which m_5833_ returns false, with at least 40
        // ticks and hidden particles.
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
            // Four ring radii repeat around the 32 points: 1.2, 1.68, 2.16 and 2.64 blocks.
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

    private void maintainCombatTarget(ServerLevel serverLevel) {
        LivingEntity current = m_5448_();
        // A target is kept only while alive, qualifying and within 128 blocks; otherwise it is
        // dropped at once.
        boolean currentIsValid = current != null
                && current.m_6084_()
                && isAutomaticCombatTarget(current)
                && m_20280_(current) <= 16384.0D;

        if (!currentIsValid) {
            m_6710_(null);
            current = null;
        }

        // While the delay runs, a valid target is simply kept; without one, the search waits until
        // the delay reaches 0 on this tick.
        if (targetSearchCooldown > 0) {
            targetSearchCooldown--;
            if (current != null) {
                return;
            }
            if (targetSearchCooldown > 0) {
                return;
            }
        }

        // After the delay the search runs only if no target is held, so a boss without a target
        // searches about once every 21 ticks.
        targetSearchCooldown = 20;
        if (current == null) {
            current = findNearestCombatTarget(serverLevel);
            if (current != null) {
                m_6710_(current);
            }
        }

        // With no target the boss stops its current path.
        if (current == null || !current.m_6084_()) {
            m_21573_().m_26573_();
        }
    }

    private void breakStartupBlocks(ServerLevel serverLevel, double x, double minY, double maxY, double z, int radius) {
        int centerX = Mth.m_14107_(x);
        int centerZ = Mth.m_14107_(z);
        // The Y range is clamped to the world height, so a shaft starting below the floor only
        // touches real blocks.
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
                    // Air, four listed blocks and any state for which m_155947_() is true are left
                    // in place.
                    if (state.m_60713_(Blocks.f_50375_) || state.m_60713_(Blocks.f_50257_) || state.m_60713_(Blocks.f_50258_) || state.m_60713_(Blocks.f_50454_) || state.m_155947_()) {
                        continue;
                    }
                    // Blocks with negative m_60800_ are skipped, except Blocks.f_50752_, which
                    // this check lets through to be cleared.
                    if (state.m_60800_(serverLevel, pos) < 0.0F && !state.m_60713_(Blocks.f_50752_)) {
                        continue;
                    }

                    // One block in three sends debris particles, to limit packet volume.
                    if (f_19796_.m_188503_(3) == 0) {
                        sendParticlesIfEnabled(
                                serverLevel,
                                new BlockParticleOption(ParticleTypes.f_123794_, state),
                                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                                6, 0.24D, 0.28D, 0.24D, 0.11D
                        );
                    }
                    // Replaces the block with the default state of Blocks.f_50016_ using flag 3.
                    serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
    }

    private void pullChargeBlocks(ServerLevel serverLevel, boolean emitNewVisuals) {
        // Called with false in the jump stage, where it adds nothing.
        if (!emitNewVisuals) {
            return;
        }

        // Up to 20 real blocks per tick while the charge total is under 3000 and fewer than 300
        // are live; a failed sample ends this tick's loop early.
        for (int i = 0; i < REAL_PULLED_BLOCKS_PER_TICK && this.pulledRealBlockCount < MAX_REAL_PULLED_BLOCKS && this.pulledBlockEntities.size() < MAX_ACTIVE_PULLED_BLOCKS; i++) {
            if (!spawnOneRealPulledBlock(serverLevel)) {
                break;
            }
        }

        // Up to 12 particle streams per tick, 3200 per charge; one failed sample also ends the
        // loop.
        for (int i = 0; i < CHARGE_BLOCK_VISUALS_PER_TICK && this.pulledBlockVisualCount < MAX_CHARGE_BLOCK_VISUALS; i++) {
            if (!emitOneChargeBlockParticle(serverLevel)) {
                break;
            }
            this.pulledBlockVisualCount++;
        }

        // An orbit every 3 ticks whose radius grows from 4.0 to 7.2 with charge progress.
        if (spawnSequenceTimer % 3 == 0) {
            float progress = Mth.m_14036_((float) spawnSequenceTimer / SPAWN_CHARGE_DURATION, 0.0F, 1.0F);
            emitCinematicOrbit(serverLevel, spawnSequenceTimer, 4.0D + progress * 3.2D, 20, true);
        }

        if (spawnSequenceTimer % CHARGE_BLOCK_BURST_INTERVAL == 0) {
            sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123789_, m_20185_(), m_20186_() + 1.0D, m_20189_(), 24, 1.2D, 0.9D, 1.2D, 0.16D);
        }
    }

    private boolean spawnOneRealPulledBlock(ServerLevel serverLevel) {
        // Ten random tries on a ring 22 to 84 blocks from the charge centre; false means all ten
        // failed.
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2.0D;
            double radius = 22.0D + f_19796_.m_188500_() * 62.0D;
            int sampleX = Mth.m_14107_(this.spawnChargeCenterX + Math.cos(angle) * radius);
            int sampleZ = Mth.m_14107_(this.spawnChargeCenterZ + Math.sin(angle) * radius);

            BlockPos chunkProbe = new BlockPos(sampleX, serverLevel.m_141937_(), sampleZ);
            // Unloaded columns are skipped so sampling never asks for chunks that are not loaded.
            if (!serverLevel.m_46805_(chunkProbe)) {
                continue;
            }

            // The sample is the top block under the heightmap; the block above it must pass
            // m_60795_, or the sample is rejected.
            int surfaceY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, sampleX, sampleZ);

            BlockPos samplePos = new BlockPos(sampleX, surfaceY - 1, sampleZ);
            if (!serverLevel.m_8055_(samplePos.m_7494_()).m_60795_()) {
                continue;
            }

            BlockState state = serverLevel.m_8055_(samplePos);

            // Skips air, the listed blocks, states where m_155947_() is true and any state whose
            // fluid state fails m_76178_.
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

            // Creates the falling block from the sampled position and state; a null or already
            // removed result counts as a failed try.
            FallingBlockEntity pulled = FallingBlockEntity.m_201971_(serverLevel, samplePos, state);
            if (pulled == null || pulled.m_213877_()) {
                continue;
            }

            // Each pulled block floats, ignores collisions and starts at rest;
            // updatePulledBlockEntities gives it motion on the next tick.
            pulled.m_20242_(true);
            pulled.f_19794_ = true;
            pulled.m_20256_(Vec3.f_82478_);
            pulled.f_19812_ = true;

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

    private void updatePulledBlockEntities(ServerLevel serverLevel) {
        // With nothing pulled this costs nothing per tick.
        if (this.pulledBlockEntities.isEmpty()) {
            return;
        }

        // Blocks are drawn toward a point at 58 percent of the boss height.
        Vec3 target = new Vec3(m_20185_(), m_20186_() + m_20206_() * 0.58D, m_20189_());

        // Iterates from the end so removing index i does not shift the entries still to visit.
        for (int i = this.pulledBlockEntities.size() - 1; i >= 0; i--) {
            FallingBlockEntity block = this.pulledBlockEntities.get(i);
            // Null, removed or other-level entries are dropped from the list without being
            // touched.
            if (block == null || block.m_213877_() || block.m_9236_() != serverLevel) {
                this.pulledBlockEntities.remove(i);
                continue;
            }

            // The float and no-collision flags are set again every tick in case something else
            // cleared them.
            block.m_20242_(true);
            block.f_19794_ = true;

            Vec3 difference = target.m_82546_(block.m_20182_());
            double distance = difference.m_82553_();

            // A block within 2.25 blocks of the target point counts as absorbed and is discarded
            // with particles.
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

            Vec3 direction = difference.m_82490_(1.0D / Math.max(0.001D, distance));
            // Speed grows with distance and is clamped between 1.8 and 3.4; for example, 50 blocks
            // gives 1.8 + 0.6 = 2.4, and 133 blocks or more gives 3.4.
            double speed = Mth.m_14008_(1.8D + distance * 0.012D, 1.8D, 3.4D);
            Vec3 desiredVelocity = direction.m_82490_(speed);
            Vec3 currentVelocity = block.m_20184_();

            // Keeps 18 percent of the old velocity and adds 82 percent of the new one, so the
            // turns bend instead of snapping.
            Vec3 smoothVelocity = currentVelocity.m_82490_(0.18D).m_82549_(desiredVelocity.m_82490_(0.82D));
            block.m_20256_(smoothVelocity);
            block.f_19812_ = true;
        }
    }

    private boolean emitOneChargeBlockParticle(ServerLevel serverLevel) {
        // Four tries on a ring 34 to 84 blocks from the charge centre; unlike real blocks, this
        // sample has no hardness check.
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
            // The stream aims at 55 percent of the boss height; the distance is floored at 0.001
            // for the division.
            double distance = Math.max(0.001D, Math.sqrt(dx * dx + dy * dy + dz * dz));
            double speed = 1.8D + f_19796_.m_188500_() * 1.7D;
            double swirl = 0.20D + f_19796_.m_188500_() * 0.70D;

            // Adds a sideways swirl of 0.2 to 0.9 along (-dz, dx), which is the direction toward
            // the boss turned 90 degrees, so the streams curve around the boss.
            double vx = dx / distance * speed - dz / distance * swirl;
            double vy = dy / distance * speed + 0.18D + f_19796_.m_188500_() * 0.28D;
            double vz = dz / distance * speed + dx / distance * swirl;

            // Count 0 sends one particle whose velocity is vx, vy, vz, as in emitEntryBurst.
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

    private void finishSpawnSequence(ServerLevel serverLevel) {
        // Ends the sequence: restores the saved silence flag, clears the synced stage and mace
        // pose, refills, and marks both intro flags done.
        this.pulledBlockVisualCount = 0;
        this.spawnSequenceActive = false;
        m_20225_(this.entrySoundWasSilent);
        this.spawnSequenceStarted = true;
        setSpawnSequenceState(SPAWN_STAGE_NONE, 0);
        setMaceJumpActive(false);
        this.f_19794_ = false;
        m_6842_(false);
        m_20242_(false);
        m_20256_(Vec3.f_82478_);
        m_21153_(m_21233_());
        this.introStarted = true;
        this.introFinished = true;
        // The boss bar is set to full here; m_8024_ takes over the progress from the next tick on.
        this.bossInfo.m_142711_(1.0F);
    }

    private void performGroundSlam(ServerLevel serverLevel, LivingEntity primaryTarget) {
        // The impact point is the target's column when the target is alive, otherwise the boss's
        // own; the boss is moved onto that surface before any damage.
        double impactX = primaryTarget != null && primaryTarget.m_6084_() ? primaryTarget.m_20185_() : m_20185_();
        double impactZ = primaryTarget != null && primaryTarget.m_6084_() ? primaryTarget.m_20189_() : m_20189_();
        int surfaceY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(impactX), Mth.m_14107_(impactZ));

        f_19794_ = false;
        m_20242_(false);
        m_6034_(impactX, surfaceY, impactZ);
        m_20256_(Vec3.f_82478_);
        f_19812_ = true;

        // The crater is carved before the victims are collected, so they are measured from the
        // boss's new position.
        createGroundSlamCrater(serverLevel, impactX, impactZ);

        AABB damageArea = m_20191_().m_82377_(6.0D, 3.0D, 6.0D);
        List<LivingEntity> victims = serverLevel.m_6443_(LivingEntity.class, damageArea, this::isEnemyLiving);

        for (LivingEntity victim : victims) {
            double distance = m_20270_(victim);
            // Only enemies within 6 blocks of the boss are hit; the box query also holds corners
            // farther out.
            if (distance > 6.0D) {
                continue;
            }

            // The jump target takes 42 damage and everyone else 26, and each victim's armor is
            // worn down.
            float damage = victim == primaryTarget ? 42.0F : 26.0F;
            victim.m_6469_(m_269291_().m_269333_(this), damage);
            damageArmorForSlam(victim);

            double dx = victim.m_20185_() - impactX;
            double dz = victim.m_20189_() - impactZ;
            // Knockback points away from the impact, 1.35 out and 1.35 up; the 0.1 floor keeps a
            // victim standing at the exact centre from causing a division by zero.
            double horizontal = Math.max(0.1D, Math.sqrt(dx * dx + dz * dz));
            victim.m_20334_(dx / horizontal * 1.35D, 1.35D, dz / horizontal * 1.35D);
            victim.f_19812_ = true;
        }

        sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123812_, impactX, surfaceY, impactZ, 2, 0.0D, 0.0D, 0.0D, 0.0D);
        sendParticlesIfEnabled(serverLevel, ParticleTypes.f_235902_, impactX, surfaceY + 0.4D, impactZ, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        serverLevel.m_5594_(null, BlockPos.m_274561_(impactX, surfaceY, impactZ), SoundEvents.f_11913_, SoundSource.HOSTILE, 3.2F, 0.65F);
    }

    private int getConfiguredArmorDurabilityDamage(String settingKey, double defaultValue) {
        // Reads a setting clamped to 0 to 100, falls back to the default if it is not finite, then
        // floors it; for example, 12.7 becomes 12.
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

        for (EquipmentSlot slot : slots) {
            ItemStack stack = target.m_6844_(slot);
            // Each of the four armor slots loses the configured amount when its stack passes both
            // checks; the callback runs m_21166_ for that slot.
            if (!stack.m_41619_() && stack.m_41763_()) {
                stack.m_41622_(getConfiguredArmorDurabilityDamage("entity.antinull.armor_damage_slam", 12.0D), target, entity -> entity.m_21166_(slot));
            }
        }
    }

    private void createGroundSlamCrater(ServerLevel serverLevel, double centerX, double centerZ) {
        int centerBlockX = Mth.m_14107_(centerX);
        int centerBlockZ = Mth.m_14107_(centerZ);

        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                double distance = Math.sqrt(dx * dx + dz * dz);
                // The 11-by-11 square is cut to a circle of radius 5.1.
                if (distance > 5.1D) {
                    continue;
                }

                int x = centerBlockX + dx;
                int z = centerBlockZ + dz;
                int surface = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                // Depth falls off from the centre: 4 under 1.5 blocks, 3 under 2.8, 2 under 4.0,
                // otherwise 1; for example, offset (2, 1) is 2.24 blocks away and gets depth 3.
                int depth = distance < 1.5D ? 4 : distance < 2.8D ? 3 : distance < 4.0D ? 2 : 1;

                for (int dy = 1; dy <= depth; dy++) {
                    BlockPos pos = new BlockPos(x, surface - dy, z);
                    BlockState state = serverLevel.m_8055_(pos);

                    // Air, the listed blocks and states where m_155947_() is true keep their
                    // place, as do blocks with negative m_60800_.
                    if (state.m_60795_()
                            || state.m_60713_(Blocks.f_50752_)
                            || state.m_60713_(Blocks.f_50375_)
                            || state.m_60713_(Blocks.f_50257_)
                            || state.m_60713_(Blocks.f_50258_)
                            || state.m_155947_()) {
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

                // Within 2 blocks of the centre, the floor of the crater becomes Blocks.f_50450_,
                // unless it lies at or below the world minimum or m_155947_() is true for it.
                if (distance <= 2.0D) {
                    BlockPos magmaPos = new BlockPos(x, surface - depth, z);
                    if (magmaPos.m_123342_() > serverLevel.m_141937_() && !serverLevel.m_8055_(magmaPos).m_155947_()) {
                        serverLevel.m_7731_(magmaPos, Blocks.f_50450_.m_49966_(), 3);
                    }
                }
            }
        }

        // Thirty tries on a ring 4.8 to 6.9 blocks out place one of three debris blocks, but only
        // where the surface spot is empty.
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

    private void updateDeathSequence() {
        // Runs only on the server; the client uses the synced timer instead.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;

        this.deathSequenceTimer++;
        // The local timer keeps counting, while the synced value is capped at 200 for the getters.
        setDeathSequenceTimerSynced(Math.min(DEATH_SEQUENCE_LENGTH, this.deathSequenceTimer));
        this.m_21573_().m_26573_();
        this.m_20242_(true);
        this.f_19794_ = true;
        this.m_20256_(Vec3.f_82478_);
        this.f_19812_ = false;

        int t = this.deathSequenceTimer;

        // Ticks 1 to 45: the boss stays in place, and getDeathFallProgress and getDeathAlpha go
        // from 0 to 1 and from 1 to 0 over this window.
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


        // Tick 46 is the switch into the hidden stretch, where getDeathAlpha returns 0 until tick
        // 134.
        if (t == 46) {
            m_6842_(true);
            this.bossInfo.m_142711_(0.0F);
            emitCinematicBurst(level, 1.15D);
            playAntinullSound(level, this, "pull", SoundSource.HOSTILE, 1.0F, 0.55F);
        }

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


        // At tick 135 the boss comes back with event 35 and a burst; getDeathAlpha fades it in
        // over ticks 135 to 145.
        if (t == 135) {
            m_6842_(false);
            level.m_7605_(this, (byte) 35);
            emitCinematicBurst(level, 1.00D);
            playAntinullSound(level, this, "pull", SoundSource.HOSTILE, 1.15F, 0.72F);
        }

        if (t >= 135 && t < DEATH_EXPLOSION_TICK) {
            m_6842_(false);
            if (t % 3 == 0) {
                emitCinematicOrbit(level, t, 3.2D, 16, true);
                sendParticlesIfEnabled(level, ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 18, 0.80D, 0.90D, 0.80D, 0.08D);
                sendParticlesIfEnabled(level, ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.1D, this.m_20189_(), 24, 0.80D, 0.80D, 0.80D, 0.18D);
                sendParticlesIfEnabled(level, ParticleTypes.f_123771_, this.m_20185_(), this.m_20186_() + 0.9D, this.m_20189_(), 10, 0.70D, 0.80D, 0.70D, 0.04D);
            }
            return;
        }

        // At tick 199 the blast fires: players within 6 blocks take 12 damage and are pushed 1.8
        // out and 1.15 up, the bar is removed and the entity is discarded.
        if (t >= DEATH_EXPLOSION_TICK) {
            m_6842_(false);

            level.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 4.0F, 0.55F);
            emitCinematicBurst(level, 2.0D);
            sendParticlesIfEnabled(level, ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 2, 0.0D, 0.0D, 0.0D, 0.0D);
            sendParticlesIfEnabled(level, ParticleTypes.f_123747_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
            sendParticlesIfEnabled(level, ParticleTypes.f_235902_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);

            List<Player> players = level.m_6443_(Player.class, this.m_20191_().m_82400_(6.0D), player -> player.m_6084_() && !player.m_5833_());
            for (Player player : players) {
                player.m_6469_(this.m_269291_().m_269333_(this), 12.0F);
                double dx = player.m_20185_() - this.m_20185_();
                double dz = player.m_20189_() - this.m_20189_();
                // The 0.1 floor keeps a player at the boss's centre from causing a division by
                // zero.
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

    private void emitCinematicOrbit(ServerLevel level, int tick, double radius, int points, boolean intense) {
        // Skipped entirely when particles are off, so none of the angle maths runs.
        if (!EntitySettings.areParticlesEnabled("antinull")) return;
        for (int i = 0; i < points; i++) {
            // Points are spread evenly and the ring turns 0.105 radians per tick; the height bobs
            // with a sine of twice the angle.
            double angle = Math.PI * 2.0D * i / points + tick * 0.105D;
            double y = Math.sin(angle * 2.0D + tick * 0.035D);
            double x = this.m_20185_() + Math.cos(angle) * radius;
            double py = this.m_20186_() + 0.85D + y * (0.65D + radius * 0.12D);
            double z = this.m_20189_() + Math.sin(angle) * radius;

            // The particle type cycles through eight kinds and shifts by one every 3 ticks;
            // floorMod keeps the index in 0 to 7 even for negative ticks.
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
            // Intense orbits add a second particle on every even point.
            if (intense && i % 2 == 0) {
                sendParticlesIfEnabled(level, ParticleTypes.f_123797_, x, py, z, 1, 0.0D, 0.0D, 0.0D, 0.01D);
            }
        }
    }

    private void emitCinematicBurst(ServerLevel level, double intensity) {
        // Spread radius and counts scale with intensity; for example, 1.0 gives radius 1.7 and 70
        // particles, and 2.0 gives radius 2.7 and 140, with every count at least 1.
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

    private void startRapidArrowAttack(ServerLevel level, LivingEntity target) {
        // Refuses targets that are dead or fail isEnemyLiving, so a stale target cannot start the
        // volley.
        if (target == null || !target.m_6084_() || !isEnemyLiving(target)) return;

        this.rapidArrowAttackActive = true;
        this.rapidArrowTarget = target;


        resetAttackAnimationClock();

        // Timer 1 makes the first shot fire on the first update call.
        this.rapidArrowTimer = 1;
        this.rapidArrowShots = 0;

        setArrowPoseActive(true);
        this.f_19804_.m_135381_(DATA_RAPID_ARROW_POSE, true);
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        // The main hand is filled with a fixed item for the pose; finishRapidArrowAttack empties
        // it again.
        this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42412_));


        sendParticlesIfEnabled(level, ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.1D, this.m_20189_(), 50, 0.7D, 0.8D, 0.7D, 0.3D);
        sendParticlesIfEnabled(level, ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 1.1D, this.m_20189_(), 35, 0.4D, 0.6D, 0.4D, 0.12D);
    }

    private void updateRapidArrowAttack(ServerLevel level) {
        // A lost or invalid target ends the volley early with a short 80-tick cooldown.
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
        // The boss turns each tick to face a point 1.25 above its feet toward the target's eye
        // height; the yaw uses the same atan2 conversion as the intro.
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.max(0.001D, horizontal)));
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_5616_(yaw);
        this.m_146926_(pitch);

        if (this.rapidArrowTimer > 0) this.rapidArrowTimer--;

        // One shot every 10 ticks: shots land on update calls 1, 11, 21 and so on up to 91, and
        // the tenth ends the volley with a 220-tick cooldown, or 180 in phase 4.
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
        // Fires from 1.25 above the boss's feet to 0.1 below the target's m_20188_ height.
        Vec3 start = new Vec3(this.m_20185_(), this.m_20186_() + 1.25D, this.m_20189_());
        Vec3 end = new Vec3(target.m_20185_(), target.m_20188_() - 0.10D, target.m_20189_());
        Vec3 direction = end.m_82546_(start);
        // A direction shorter than 0.1 blocks (squared under 0.01) is skipped, since it cannot be
        // normalised reliably.
        if (direction.m_82556_() < 0.01D) return;
        direction = direction.m_82541_();

        Arrow arrow = new Arrow(level, start.f_82479_, start.f_82480_, start.f_82481_);
        arrow.m_5602_(this);
        // The value passed to m_36781_ rises by phase: 6, 8 in phase 3, 9 in phase 4.
        arrow.m_36781_(this.phase >= 4 ? 9.0D : this.phase >= 3 ? 8.0D : 6.0D);
        // Both tags are written, so updateSlowArrows also tracks these arrows and the damage
        // handler ignores them.
        arrow.getPersistentData().m_128379_("AntiNullRapidArrow", true);
        arrow.getPersistentData().m_128379_("AntiNullSlowArrow", true);

        arrow.m_20256_(direction.m_82490_(4.0D));
        level.m_7967_(arrow);
        this.firedArrows.add(arrow);
    }

    private void finishRapidArrowAttack() {
        // Used both when a volley ends and by startDeathSequence, so the poses and the hand are
        // always cleared together.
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

        // A 40-tick windup; the target position is saved now, so a target that moves during the
        // windup is missed.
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
        // The timer stops at 0 and the throw happens on the tick it arrives there.
        if (this.tntAttackTimer > 0) this.tntAttackTimer--;

        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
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
            // Unit vector from 1.2 above the boss's feet to 0.3 above the saved target spot, times
            // 1.35; the 0.1 floor guards the division.
            double distance = Math.max(0.1D, Math.sqrt(dx * dx + dy * dy + dz * dz));
            Vec3 velocity = new Vec3(dx / distance, dy / distance, dz / distance).m_82490_(1.35D);

            // 10, 12 or 14 TNT are thrown with the same start and velocity, so they travel as one
            // cluster.
            int amount = this.phase >= 4 ? 14 : this.phase >= 3 ? 12 : 10;
            for (int i = 0; i < amount; i++) {
                PrimedTnt tnt = new PrimedTnt(level, startX, startY, startZ, this);
                // The value passed to m_32085_ is 38 before phase 3 and 30 from phase 3 on.
                tnt.m_32085_(this.phase >= 3 ? 30 : 38);
                tnt.m_20256_(velocity);
                // The owner UUID is what the damage handler compares, so the boss ignores its own
                // blasts.
                tnt.getPersistentData().m_128362_("AntiNullOwner", this.m_20148_());
                tnt.getPersistentData().m_128379_("AntiNullTenPower", true);
                level.m_7967_(tnt);
            }

            level.m_5594_(null, this.m_20183_(), SoundEvents.f_12512_, SoundSource.HOSTILE, 1.4F, 0.78F);
            setTntPoseActive(false);
            // This cooldown replaces the value the tick set when the attack started.
            this.tntAttackCooldown = this.phase >= 4 ? 220 : 160;
        }
    }

    private void startArrowCharge(ServerLevel level) {
        this.arrowChargeActive = true;
        resetAttackAnimationClock();
        setArrowPoseActive(true);
        // The charge lasts 120 to 140 ticks.
        this.arrowChargeTimer = 120 + this.f_19796_.m_188503_(21);
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42412_));
        this.getPersistentData().m_128379_("AntiNullArrowPose", true);

        sendParticlesIfEnabled(level, ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.2D, this.m_20189_(), 50, 0.8D, 0.8D, 0.8D, 0.35D);
    }

    private void updateArrowCharge(ServerLevel level) {
        this.arrowChargeTimer--;
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42412_));

        LivingEntity target = this.m_5448_();
        // While charging, the boss keeps turning toward the current target at up to 30 degrees per
        // step.
        if (target != null && target.m_6084_()) {
            this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }

        if (this.f_19797_ % 5 == 0) {
            sendParticlesIfEnabled(level, ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.20D, this.m_20189_(), 12, 0.30D, 0.40D, 0.30D, 0.08D);
            sendParticlesIfEnabled(level, ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 1.20D, this.m_20189_(), 5, 0.20D, 0.25D, 0.20D, 0.04D);
        }

        // The hand and pose are cleared before the burst is fired, and the next charge waits 280,
        // 220 or 180 ticks by phase.
        if (this.arrowChargeTimer <= 0) {
            this.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            setArrowPoseActive(false);
            this.getPersistentData().m_128379_("AntiNullArrowPose", false);
            fireSlowArrowBurst(level);
            this.arrowChargeActive = false;
            this.arrowChargeCooldown = this.phase >= 4 ? 180 : this.phase >= 3 ? 220 : 280;
        }
    }

	private void fireSlowArrowBurst(ServerLevel level) {
		// Fires 50, 65 or 80 arrows at once, depending on phase.
		int arrowCount = this.phase >= 4 ? 80 : this.phase >= 3 ? 65 : 50;
		for (int i = 0; i < arrowCount; ++i) {
			// Each direction component is random; Y ranges from -0.15 to 0.85, so most arrows lean
			// upward.
			Vec3 direction = new Vec3(this.f_19796_.m_188500_() - 0.5, this.f_19796_.m_188500_() - 0.15, this.f_19796_.m_188500_() - 0.5);
			// A near-zero vector is replaced by a fixed one so normalising never divides by zero.
			if (direction.m_82556_() < 0.01) {
				direction = new Vec3(0.0, 0.1, 1.0);
			}
			direction = direction.m_82541_();

			var arrow = new Arrow(level, this.m_20185_(), this.m_20186_() + 1.2, this.m_20189_());
			arrow.m_5602_(this);
			arrow.m_36781_(this.phase >= 4 ? 7.0 : 5.0);
			arrow.getPersistentData().m_128379_("AntiNullSlowArrow", true);
			// Speed is random between 1.1 and 2.9.
			arrow.m_20256_(direction.m_82490_(1.1 + this.f_19796_.m_188500_() * 1.8));
			level.m_7967_(arrow);
			this.firedArrows.add(arrow);
		}
		sendParticlesIfEnabled(level, ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 25, 1.5, 1.0, 1.5, 0.1);
		sendParticlesIfEnabled(level, ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 150, 2.0, 1.5, 2.0, 0.5);
		sendParticlesIfEnabled(level, ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 100, 2.0, 1.5, 2.0, 0.18);
	}

	private void updateSlowArrows(ServerLevel level) {
		AABB area = this.m_20191_().m_82400_(48.0);

		// The scan refreshes the cache every 5 ticks: it runs at 0, sets 5, and the decrement
		// below makes that 4, 3, 2, 1, 0.
		if (this.slowArrowScanCooldown <= 0) {
			this.slowArrowEntityCache.clear();
			// Collects every arrow tagged AntiNullSlowArrow within 48 blocks, including arrows
			// fired by another boss and the rapid volley's arrows.
			this.slowArrowEntityCache.addAll(level.m_6443_(
				Arrow.class,
				area,
				entity -> entity.getPersistentData().m_128471_("AntiNullSlowArrow")
			));
			this.slowArrowScanCooldown = 5;
		}

		this.slowArrowScanCooldown--;
		this.slowArrowEntityCache.removeIf(entity -> entity == null || !entity.m_6084_());

		// Iterates a copy so firedArrows and the cache can change during the loop.
		List<Arrow> projectiles = new ArrayList<>(this.slowArrowEntityCache);
		for (Arrow projectile : projectiles) {
			if (!projectile.m_6084_()) {
				this.firedArrows.remove(projectile);
				continue;
			}

			// A landed tracked arrow is discarded.
			if (projectile.m_20096_()) {
				projectile.m_146870_();
				this.firedArrows.remove(projectile);
				continue;
			}

			List<BabyantinullEntity> babies = level.m_6443_(
				BabyantinullEntity.class,
				projectile.m_20191_().m_82400_(0.65),
				LivingEntity::m_6084_
			);
			// A tracked arrow that touches a live baby boss is discarded with no effect.
			if (!babies.isEmpty()) {
				projectile.m_146870_();
				this.firedArrows.remove(projectile);
				continue;
			}

			List<Player> players = level.m_6443_(
				Player.class,
				projectile.m_20191_().m_82400_(0.65),
				player -> player.m_6084_() && !player.m_5833_()
			);
			// A player within 0.65 blocks of the arrow gets a 45-tick effect at level 1, and the
			// arrow is discarded.
			if (!players.isEmpty()) {
				for (Player player : players) {
					player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 45, 1));
				}

				projectile.m_146870_();
				this.firedArrows.remove(projectile);
			}
		}
		this.firedArrows.removeIf(projectile -> projectile == null || !projectile.m_6084_());
	}

	private void voidStrike(ServerLevel level, LivingEntity target) {
		// Saves the target's spot now; the blast comes 20, 15 or 12 ticks later, so a target that
		// moves away is missed.
		if (!this.isEnemyLiving(target)) return;
		this.voidX = target.m_20185_();
		this.voidY = target.m_20186_();
		this.voidZ = target.m_20189_();
		this.voidTimer = this.phase >= 4 ? 12 : this.phase >= 3 ? 15 : 20;
		sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.voidX, this.voidY + 0.1,
			this.voidZ, 70, 1.3, 0.1, 1.3, 0.2);
		sendParticlesIfEnabled(level, ParticleTypes.f_235898_, this.voidX, this.voidY + 0.1,
			this.voidZ, 40, 1.0, 0.2, 1.0, 0.1);
	}

	private void doVoidDamage(ServerLevel level) {
		// Hits every enemy in a 12-by-6-by-12 box around the saved spot for 10 damage, or 16 in
		// phase 4, plus an 80-tick effect.
		AABB area = new AABB(this.voidX - 6.0, this.voidY - 3.0, this.voidZ - 6.0, this.voidX + 6.0, this.voidY + 3.0, this.voidZ + 6.0);
		List<LivingEntity> entities = level.m_6443_(LivingEntity.class, area,
			this::isEnemyLiving);
		for (LivingEntity entity : entities) {
			double dx = entity.m_20185_() - this.voidX;
			double dz = entity.m_20189_() - this.voidZ;

			entity.m_6469_(m_269291_().m_269333_(this), this.phase >= 4 ? 16.0f : 10.0f);
			entity.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0));
			// The push grows with distance from the centre: an enemy 4 blocks out on X gets 1.4
			// horizontally, plus 0.8 up.
			entity.m_5997_(dx * 0.35, 0.8, dz * 0.35);
		}

		sendParticlesIfEnabled(level, ParticleTypes.f_123812_, this.voidX, this.voidY, this.voidZ,
				1, 0.0, 0.0, 0.0, 0.0);
		sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.voidX, this.voidY, this.voidZ, 150, 1.6, 1.2, 1.6, 0.4);
	}

	private void teleportBehindEntity(ServerLevel level, LivingEntity target) {
		if (!this.isEnemyLiving(target)) return;
		var radians = Math.toRadians(target.m_146908_());
		// This offsets 3 blocks against the target's yaw; at yaw 0 the point is the target's X with
		// Z minus 3.
		var x = target.m_20185_() + Math.sin(radians) * 3.0;
		var y = target.m_20186_();
		var z = target.m_20189_() - Math.cos(radians) * 3.0;
		var pos = BlockPos.m_274561_(x, y, z);

		// Gives up if the spot is not loaded.
		if (!level.m_46805_(pos)) {
			return;
		}
		var nextBox = this.m_20191_().m_82386_(x - this.m_20185_(), y - this.m_20186_(), z - this.m_20189_());
		// The boss's box shifted to the new spot must pass m_45756_, so it does not teleport into
		// blocks.
		if (!level.m_45756_(this, nextBox)) {
			return;
		}

		sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 60, 0.8, 1.0, 0.8, 0.35);
		this.m_6021_(x, y, z);
		this.m_21563_().m_148051_(target);
		sendParticlesIfEnabled(level, ParticleTypes.f_123789_, x, y + 1.0, z, 60, 0.8, 1.0, 0.8, 0.35);
	}

	private void groundSlam(ServerLevel level) {
		// Radius 7, 8.5 or 10 and damage 9, 12 or 15 by phase.
		var radius = this.phase >= 4 ? 10.0 : this.phase >= 3 ? 8.5 : 7.0;
		var damage = this.phase >= 4 ? 15.0f : this.phase >= 3 ? 12.0f : 9.0f;
		List<LivingEntity> targets = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(radius), this::isEnemyLiving);
		for (LivingEntity target : targets) {
			target.m_6469_(m_269291_().m_269333_(this), damage);
			double dx = target.m_20185_() - this.m_20185_();
			double dz = target.m_20189_() - this.m_20189_();
			// Pushes 1.6 out from the boss and 0.8 up; the 0.1 floor guards the division.
			double horizontal = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));
			target.m_5997_(dx / horizontal * 1.6, 0.8, dz / horizontal * 1.6);
			target.f_19812_ = true;
		}

		playBurstParticles(level, ParticleTypes.f_123796_, ParticleTypes.f_123797_, radius);
		sendParticlesIfEnabled(level, ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 2, 0.0, 0.0, 0.0, 0.0);
	}

	private void dashAtEntity(ServerLevel level, LivingEntity target) {
		if (!this.isEnemyLiving(target)) return;
		// Launches straight at a point 0.5 above the target's feet at 1.8, 2.3 or 2.7 blocks per
		// tick.
		double dx = target.m_20185_() - this.m_20185_();
		double dy = target.m_20186_() + 0.5 - this.m_20186_();
		double dz = target.m_20189_() - this.m_20189_();
		double dist = Math.max(0.1, Math.sqrt(dx * dx + dy * dy + dz * dz));
		double speed = this.phase >= 4 ? 2.7 : this.phase >= 3 ? 2.3 : 1.8;
		this.m_20334_(dx / dist * speed, dy / dist * speed, dz / dist * speed);
		this.f_19812_ = true;
		sendParticlesIfEnabled(level, ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 50, 0.6, 0.6, 0.6, 0.18);
	}

	private void startUndergroundAttack(ServerLevel level, Player target) {
		// Only live players for which m_5833_ returns false can be targeted.
		if (target == null || !target.m_6084_() || target.m_5833_()) return;
		this.undergroundAttackActive = true;
		this.undergroundTarget = target;
		this.undergroundBurrowCount = 0;
		this.undergroundStage = 0;
		this.undergroundAttackTimer = 32;
		// The first burrow point is 10 to 18 blocks from the target at a random angle, 8 blocks
		// below its feet, and the boss is moved there at once.
		double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
		double range = 10.0 + this.f_19796_.m_188500_() * 8.0;
		this.undergroundX = target.m_20185_() + Math.cos(angle) * range;
		this.undergroundY = target.m_20186_() - 8.0;
		this.undergroundZ = target.m_20189_() + Math.sin(angle) * range;
		this.m_21573_().m_26573_();
		this.f_19794_ = true;
		this.m_6842_(true);
		this.m_20242_(true);
		this.m_20256_(Vec3.f_82478_);
		this.m_6021_(this.undergroundX, this.undergroundY, this.undergroundZ);
		sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.undergroundX, this.undergroundY + 1.0, this.undergroundZ, 100, 1.5, 1.0, 1.5, 0.35);
	}

	private void updateUndergroundAttack(ServerLevel level) {
		// A lost target ends the attack and restores the boss's visibility, collision and gravity.
		if (this.undergroundTarget == null || !this.undergroundTarget.m_6084_() || this.undergroundTarget.m_5833_()) {
			this.undergroundAttackActive = false;
			this.undergroundTarget = null;
			this.undergroundStage = 0;
			this.f_19794_ = false;
			this.m_6842_(false);
			this.m_20242_(false);
			return;
		}
		// The flags are reapplied every tick because other code may clear them between ticks.
		this.m_21573_().m_26573_();
		this.f_19794_ = true;
		this.m_6842_(true);
		this.m_20242_(true);
		// Stage 0 runs 32 ticks (28 on the second burrow), moving toward the burrow point and
		// breaking blocks every second tick.
		if (this.undergroundStage == 0) {
			this.undergroundAttackTimer--;
			double dx = this.undergroundX - this.m_20185_();
			double dy = this.undergroundY - this.m_20186_();
			double dz = this.undergroundZ - this.m_20189_();
			double dist = Math.max(0.1, Math.sqrt(dx * dx + dy * dy + dz * dz));
			double speed = this.phase >= 4 ? 2.0 : 1.65;
			this.m_20334_(dx / dist * speed, dy / dist * speed, dz / dist * speed);
			this.f_19812_ = true;
			if (this.f_19797_ % 2 == 0) {
				breakBurrowBlocks(level);
				sendParticlesIfEnabled(level, ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 18, 0.8, 0.5, 0.8, 0.05);
			}
			// When stage 0 ends, stage 1 starts 4.5 blocks below the target for 14 ticks.
			if (this.undergroundAttackTimer <= 0) {
				this.undergroundStage = 1;
				this.undergroundAttackTimer = 14;
				this.undergroundX = this.undergroundTarget.m_20185_();
				this.undergroundY = this.undergroundTarget.m_20186_() - 4.5;
				this.undergroundZ = this.undergroundTarget.m_20189_();
				this.m_6021_(this.undergroundX, this.undergroundY, this.undergroundZ);
			}
		} else {
			// Stage 1 follows the target each tick and clears blocks around that spot.
			this.undergroundAttackTimer--;
			this.undergroundX = this.undergroundTarget.m_20185_();
			this.undergroundY = this.undergroundTarget.m_20186_() - 4.5;
			this.undergroundZ = this.undergroundTarget.m_20189_();
			this.m_6021_(this.undergroundX, this.undergroundY, this.undergroundZ);
			breakBurrowBlocks(level);
			if (this.f_19797_ % 2 == 0) {
				sendParticlesIfEnabled(level, ParticleTypes.f_123745_, this.undergroundX, this.undergroundY + 1.0, this.undergroundZ, 30, 0.8, 0.8, 0.8, 0.1);
			}
			// Each emergence counts one burrow; after the second the attack ends, so the whole
			// attack lasts about 32 + 14 + 28 + 14 = 88 ticks.
			if (this.undergroundAttackTimer <= 0) {
				emergeFromUnderground(level);
				this.undergroundBurrowCount++;
				if (this.undergroundBurrowCount < MAX_UNDERGROUND_BURROWS) {
					this.undergroundStage = 0;
					this.undergroundAttackTimer = 28;
					double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
					double range = 9.0 + this.f_19796_.m_188500_() * 8.0;
					this.undergroundX = this.undergroundTarget.m_20185_() + Math.cos(angle) * range;
					this.undergroundY = this.undergroundTarget.m_20186_() - 8.0;
					this.undergroundZ = this.undergroundTarget.m_20189_() + Math.sin(angle) * range;
					this.m_6021_(this.undergroundX, this.undergroundY, this.undergroundZ);
				} else {
					this.undergroundAttackActive = false;
					this.undergroundTarget = null;
					this.undergroundStage = 0;
					this.f_19794_ = false;
					this.m_6842_(false);
					this.m_20242_(false);
					this.m_20256_(Vec3.f_82478_);
				}
			}
		}
	}

	private void breakBurrowBlocks(ServerLevel level) {
		// Clears the 3-by-3-by-3 cube centred one block above the burrow point.
		BlockPos center = BlockPos.m_274561_(this.undergroundX, this.undergroundY + 1.0, this.undergroundZ);
		for (int x = -1; x <= 1; x++)
			for (int y = -1; y <= 1; y++)
				for (int z = -1; z <= 1; z++) {
					BlockPos pos = center.m_7918_(x, y, z);
					BlockState state = level.m_8055_(pos);
					// Skip air, protected blocks and unbreakable blocks
					if (state.m_60795_() || state.m_60713_(Blocks.f_50752_) || state.m_60713_(Blocks.f_50375_) ||
							state.m_60713_(Blocks.f_50257_) || state.m_60713_(Blocks.f_50258_) || state.m_60800_(level, pos) < 0.0F)
						continue;
					// m_46961_ is called with false for each block that passes the checks.
					level.m_46961_(pos, false);
				}
	}

	private void emergeFromUnderground(ServerLevel level) {
		if (this.undergroundTarget == null || !this.undergroundTarget.m_6084_()) {
			this.f_19794_ = false;
			this.m_6842_(false);
			this.m_20242_(false);
			return;
		}
		// Surfaces one block below the target's feet, so the target is inside the hit box.
		this.m_6021_(this.undergroundTarget.m_20185_(), this.undergroundTarget.m_20186_() - 1.0, this.undergroundTarget.m_20189_());
		this.f_19794_ = false;
		this.m_6842_(false);
		this.m_20242_(false);
		sendParticlesIfEnabled(level, ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 5, 0.0, 0.0, 0.0, 0.0);
		sendParticlesIfEnabled(level, ParticleTypes.f_123799_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 150, 2.5, 1.5, 2.5, 0.16);
		// Players within the box take 30 damage, or 38 in phase 4, with heavy armor wear and 2.7
		// added upward.
		List<Player> players = level.m_6443_(Player.class, this.m_20191_().m_82400_(6.0), player -> player.m_6084_() && !player.m_5833_());
		for (Player player : players) {
			player.m_6469_(m_269291_().m_269333_(this), this.phase >= 4 ? 38.0f : 30.0f);
			damageArmorHeavy(player);
			player.m_20256_(player.m_20184_().m_82520_(0.0, 2.7, 0.0));
			player.f_19812_ = true;
		}
	}

	private void startMaceJumpAttack(ServerLevel level, LivingEntity target) {
		// Refuses a target that fails isEnemyLiving, leaving the mace flag off; the spawn sequence
		// then ends on its next tick.
		if (!this.isEnemyLiving(target)) return;
		this.setMaceJumpActive(true);
		this.maceJumpTimer = 16;
		this.maceJumpTarget = target;
		this.resetAttackAnimationClock();
		this.m_21573_().m_26573_();
		double dx = target.m_20185_() - this.m_20185_();
		double dz = target.m_20189_() - this.m_20189_();
		double horizontal = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
		// The jump starts with 0.72 horizontally toward the target and 1.42 up.
		this.m_20334_(dx / horizontal * 0.72, 1.42, dz / horizontal * 0.72);
		this.f_19812_ = true;
	}

	private void updateMaceJumpAttack(ServerLevel level) {
		// A lost target cancels the jump with a 180-tick cooldown and no slam.
		if (this.maceJumpTarget == null || !this.maceJumpTarget.m_6084_() || !this.isEnemyLiving(this.maceJumpTarget)) {
			this.setMaceJumpActive(false);
			this.maceJumpTarget = null;
			this.maceJumpCooldown = 180;
			this.m_20242_(false);
			this.f_19794_ = false;
			return;
		}
		this.maceJumpTimer--;
		double dx = this.maceJumpTarget.m_20185_() - this.m_20185_();
		double dz = this.maceJumpTarget.m_20189_() - this.m_20189_();
		double horizontal = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
		// While more than 5 ticks remain, the boss steers at 0.78 toward the target and falls no
		// faster than 0.18.
		if (this.maceJumpTimer > 5) {
			this.m_20334_(dx / horizontal * 0.78, Math.max(-0.18, this.m_20184_().f_82480_), dz / horizontal * 0.78);
			this.f_19812_ = true;
		} else if (this.maceJumpTimer == 5) {
			this.m_20334_(dx / horizontal * 0.9, -1.45, dz / horizontal * 0.9);
			this.f_19812_ = true;
		}
		// The slam lands on the 16th update; the next jump waits 180 ticks, or 55 in phase 4.
		if (this.maceJumpTimer <= 0) {
			performGroundSlam(level, this.maceJumpTarget);
			this.setMaceJumpActive(false);
			this.maceJumpTarget = null;
			this.maceJumpCooldown = this.phase >= 4 ? 55 : 180;
			this.m_20242_(false);
			this.f_19794_ = false;
		}
	}

	private void startSpearDive(ServerLevel level, LivingEntity target) {
		if (!this.isEnemyLiving(target)) return;
		this.spearDiveActive = true;
		// 35 ticks in total, starting with a lift of 1.4.
		this.spearDiveTimer = 35;
		this.spearTarget = target;
		this.m_21573_().m_26573_();
		this.m_20242_(true);
		this.m_20334_(0.0, 1.4, 0.0);
		level.m_5594_(null, this.m_20183_(), SoundEvents.f_12558_, SoundSource.HOSTILE, 1.0f, 1.1f);
	}

	private void updateSpearDive(ServerLevel level) {
		if (this.spearTarget == null || !this.spearTarget.m_6084_() || !this.isEnemyLiving(this.spearTarget)) {
			this.spearDiveActive = false;
			this.spearTarget = null;
			this.m_20242_(false);
			return;
		}
		this.spearDiveTimer--;
		// The first 14 updates (timer 34 to 21) rise at 0.25; from timer 20 the boss dives at 2.8
		// toward the target.
		if (this.spearDiveTimer > 20) {
			this.m_20334_(0.0, 0.25, 0.0);
		} else {
			double dx = this.spearTarget.m_20185_() - this.m_20185_();
			double dy = this.spearTarget.m_20186_() - this.m_20186_();
			double dz = this.spearTarget.m_20189_() - this.m_20189_();
			double distance = Math.max(0.1, Math.sqrt(dx * dx + dy * dy + dz * dz));
			this.m_20334_(dx / distance * 2.8, dy / distance * 2.8, dz / distance * 2.8);
			this.f_19812_ = true;
			// Within 2.5 blocks the spear hits, ends the dive and bounces the boss up 0.8.
			if (distance <= 2.5) {
				hitWithSpear(level, this.spearTarget);
				this.spearDiveActive = false;
				this.spearTarget = null;
				this.m_20242_(false);
				this.m_20334_(0.0, 0.8, 0.0);
			}
		}
		// The dive ends when the timer reaches 0 even without a hit.
		if (this.spearDiveTimer <= 0) {
			this.spearDiveActive = false;
			this.spearTarget = null;
			this.m_20242_(false);
		}
	}

	private void hitWithSpear(ServerLevel level, LivingEntity target) {
		if (!this.isEnemyLiving(target)) return;
		// 22 damage, or 28 in phase 4, heavy armor wear, and 2.3 added upward.
		target.m_6469_(m_269291_().m_269333_(this), this.phase >= 4 ? 28.0f : 22.0f);
		damageArmorHeavy(target);
		target.m_20256_(target.m_20184_().m_82520_(0.0, 2.3, 0.0));
		target.f_19812_ = true;
		// Two 200-tick effects are applied here, and the tick keeps refreshing short copies while
		// spearStunTimer runs.
		this.spearVictim = target;
		this.spearStunTimer = 200;
		target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 2));
		target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 200, 4));
	}

	private void damageArmorHeavy(LivingEntity target) {
		EquipmentSlot[] slots = new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
		for (EquipmentSlot slot : slots) {
			ItemStack stack = target.m_6844_(slot);
			if (!stack.m_41619_() && stack.m_41763_()) {
				// Uses its own setting key with a default of 8.
				stack.m_41622_(getConfiguredArmorDurabilityDamage("entity.antinull.armor_damage_heavy", 8.0D), target, item -> item.m_21166_(slot));
			}
		}
	}

    private void updatePhase2Rage(ServerLevel serverLevel) {
        m_21573_().m_26573_();

        // Pulls toward the centre of the boss's block, which is fixed for the tick.
        BlockPos center = m_20183_();
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 0.5;
        double centerZ = center.m_123343_() + 0.5;

        // The sound plays on the first rage tick, when the timer still holds its full value.
        if (phase2RageTimer == PHASE2_RAGE_DURATION) {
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

        // The entity list is rescanned every 5 ticks, using the same countdown pattern as the slow
        // arrows.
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

        // Copies the cache and drops dead entries, so the pull and the final throw use the same
        // live list.
        List<Entity> entities = new ArrayList<>(phase2RageEntityCache);
        entities.removeIf(candidate -> candidate == null || !candidate.m_6084_());

        for (Entity entity : entities) {
            double dx = centerX - entity.m_20185_();
            double dy = centerY - (entity.m_20186_() + entity.m_20206_() * 0.5);
            double dz = centerZ - entity.m_20189_();
            // Distance is floored at 0.45 so entities at the centre do not get huge unit vectors.
            double distance = Math.max(0.45, Math.sqrt(dx * dx + dy * dy + dz * dz));

            double strength = entity instanceof Player ? 0.78 : 1.0;

            // Keeps 60 percent of a player's velocity (42 percent for others) and adds a pull of
            // 0.78 (1.0); a player at rest reaches 0.78, 1.25, 1.53, then 1.70, which is cut to
            // 1.55.
            Vec3 result = entity.m_20184_()
                    .m_82490_(entity instanceof Player ? 0.60 : 0.42)
                    .m_82520_(
                            (dx / distance) * strength,
                            (dy / distance) * strength,
                            (dz / distance) * strength
                    );

            // Caps the speed at 1.55 for players and 2.10 for other entities.
            double maxSpeed = entity instanceof Player ? 1.55 : 2.10;

            if (result.m_82553_() > maxSpeed) {
                result = result.m_82541_().m_82490_(maxSpeed);
            }

            entity.m_20256_(result);
            entity.f_19812_ = true;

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

        phase2RageTimer--;

        // After 60 ticks the pulled entities are thrown and the cache is reset for any later use.
        if (phase2RageTimer <= 0) {
            throwPhase2Entities(serverLevel, entities, centerX, centerY, centerZ);
            phase2RageEntityCache.clear();
            phase2RageScanCooldown = 0;
        }
    }

    private void throwPhase2Entities(
            ServerLevel serverLevel,
            List<Entity> entities,
            double centerX,
            double centerY,
            double centerZ
    ) {
        // Players are sorted first; the sort is stable, so the other entries keep their order.
        entities.sort(Comparator.comparingInt(candidate -> candidate instanceof Player ? 0 : 1));
        phase2AffectedPlayers.clear();

        for (Entity entity : entities) {
            if (!entity.m_6084_()) {
                continue;
            }

            double dx = entity.m_20185_() - centerX;
            double dz = entity.m_20189_() - centerZ;
            double distance = Math.sqrt(dx * dx + dz * dz);

            // Only entities within 8 blocks of the centre horizontally are thrown.
            if (distance > 8.0) {
                continue;
            }

            Vec3 direction = new Vec3(
                    f_19796_.m_188500_() - 0.5,
                    0.0,
                    f_19796_.m_188500_() - 0.5
            );

            // A near-zero random direction falls back to +X before normalising.
            if (direction.m_82556_() < 0.01) {
                direction = new Vec3(1.0, 0.0, 0.0);
            }

            direction = direction.m_82541_();

            // Players fly 2.2 out and 2.0 up; blocks, items and TNT fly 2.8 out and 1.6 up.
            double horizontal = entity instanceof Player ? 2.20 : 2.80;
            double vertical = entity instanceof Player ? 2.00 : 1.60;

            entity.m_20334_(
                    direction.f_82479_ * horizontal,
                    vertical,
                    direction.f_82481_ * horizontal
            );

            entity.f_19812_ = true;

            // Each thrown ServerPlayer gets the half-health modifier and is recorded for
            // restorePhase2Health.
            if (entity instanceof ServerPlayer player) {
                applyTemporaryHalfHealth(player);
                phase2AffectedPlayers.add(player);
            }
        }

        // The 100-tick countdown starts even when no player was thrown.
        phase2MaxHealthTimer = PHASE2_MAX_HEALTH_DURATION;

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

    private void applyTemporaryHalfHealth(ServerPlayer player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);

        if (maxHealth == null) {
            return;
        }

        AttributeModifier old = maxHealth.m_22111_(PHASE2_HEALTH_UUID);

        // Any earlier modifier with this id is removed first, so applying it again does not stack
        // two copies.
        if (old != null) {
            maxHealth.m_22130_(old);
        }

        // A MULTIPLY_TOTAL modifier of -0.5 halves the value; for example, 20 becomes 10.
        AttributeModifier modifier = new AttributeModifier(
                PHASE2_HEALTH_UUID,
                "Anti-Null Phase 2 Rage",
                -0.5,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        maxHealth.m_22118_(modifier);

        // Current health above the new maximum is cut down to it.
        if (player.m_21223_() > maxHealth.m_22135_()) {
            player.m_21153_((float) maxHealth.m_22135_());
        }

        player.f_19864_ = true;
    }

    private void restorePhase2Health() {
        // Walks a copy, skips nulls and players without the attribute, removes the modifier where
        // present, then empties the list.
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

    private void updateFlight(ServerLevel serverLevel) {
        if (flyingPhase) {
            m_20242_(true);
            m_21573_().m_26573_();

            LivingEntity target = m_5448_();
            // While flying, the boss aims 3 blocks above the target, or holds its own height with
            // no target.
            double desiredY = target != null ? target.m_20186_() + 3.0 : m_20186_();
            double dy = desiredY - m_20186_();
            // Horizontal drift follows a circle at 0.15 speed; vertical speed is dy × 0.08 clamped
            // to ±0.15, so a 5-block gap moves at 0.15.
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

        // The roll range grows by phase: 0 to 8, 0 to 13, 0 to 17, then 0 to 23. Phase 3 can
        // therefore reach cases 14 to 17, and phase 4 all of them.
        int roll = f_19796_.m_188503_(phase >= 4 ? 24 : phase >= 3 ? 18 : phase >= 2 ? 14 : 9);
        boolean executed = false;

        switch (roll) {
            // A roll whose attack is still cooling down runs nothing, leaving
            // specialAttackCooldown at 0 so another roll happens next tick.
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
                // Case 15 also needs phase 4; in phase 3 this roll runs nothing.
                if (phase >= 4 && singularityCooldown <= 0) {
                    startSingularityBurst(serverLevel, target);
                    singularityCooldown = 440;
                    executed = true;
                }
            }

            // Cases 16 to 23 have no cooldown of their own and always run when rolled; only the
            // shared cooldown spaces them.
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

        // After a successful attack all special attacks wait 95, 72, 52 or 38 ticks, by phase.
        if (executed) {
            specialAttackCooldown = phase >= 4 ? 38 : phase >= 3 ? 52 : phase >= 2 ? 72 : 95;
        }
    }

    private void startMeleeCombo(ServerLevel serverLevel, LivingEntity target) {
        // Refuses dead or friendly targets, so no animation starts for them.
        if (target == null || !target.m_6084_() || !isEnemyLiving(target)) {
            return;
        }

        m_21391_(target, 180.0F, 180.0F);
        // A 32-tick animation 1: the claw strike fires when the timer reaches 24 (8th tick) and
        // the rift cleave at 16 (16th tick).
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
        // The strike direction is the boss's look vector flattened to the ground, or +Z when it
        // points straight up or down.
        Vec3 look = m_20154_();
        Vec3 forward = new Vec3(look.f_82479_, 0.0, look.f_82481_);

        if (forward.m_82556_() < 1.0E-5) {
            forward = new Vec3(0.0, 0.0, 1.0);
        } else {
            forward = forward.m_82541_();
        }

        // Reach is 4.6 blocks, or 5.2 in phase 4, measured horizontally from the boss's position.
        double reach = phase >= 4 ? 5.2 : 4.6;
        AABB area = m_20191_().m_82377_(reach, 1.8, reach);
        List<LivingEntity> victims = serverLevel.m_6443_(LivingEntity.class, area, this::isEnemyLiving);

        for (LivingEntity victim : victims) {
            Vec3 delta = victim.m_20182_().m_82546_(m_20182_());
            Vec3 horizontal = new Vec3(delta.f_82479_, 0.0, delta.f_82481_);
            double distance = horizontal.m_82553_();

            if (distance > reach || distance < 0.001) {
                continue;
            }

            // A dot product of at least 0.05 admits targets within about 87 degrees of the facing,
            // nearly the whole front half.
            if (forward.m_82526_(horizontal.m_82490_(1.0 / distance)) < 0.05) {
                continue;
            }

            // Damage 10, 12, 14 or 17 by phase; the push is 0.85 horizontally, 1.15 from phase 3,
            // and never less than 0.18 upward.
            float damage = phase >= 4 ? 17.0F : phase >= 3 ? 14.0F : phase >= 2 ? 12.0F : 10.0F;
            victim.m_6469_(m_269291_().m_269333_(this), damage);
            Vec3 push = horizontal.m_82490_(1.0 / distance);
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

        // Started with 24 ticks, so the timer never equals 24 after the first decrement: the claw
        // strike is skipped and only the rift cleave fires, at 16 (8th tick).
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

        // A 42-tick animation 2: the pull fires at 18 (24th tick) and the burst at 8 (34th tick).
        startSpecialCombatAnimation(2, 42);
        m_21573_().m_26573_();
        m_20256_(Vec3.f_82478_);
        sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123760_, m_20185_(), m_20186_() + 1.1, m_20189_(), 100, 1.5, 1.7, 1.5, 0.15);
        sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123746_, m_20185_(), m_20186_() + 1.0, m_20189_(), 45, 0.8, 1.0, 0.8, 0.04);

        if (EntitySettings.areSoundsEnabled("antinull")) {
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11739_, SoundSource.HOSTILE, 2.00F, 0.45F);
        }
    }

    private void startSpecialCombatAnimation(int animationId, int duration) {
        this.f_19804_.m_135381_(DATA_SPECIAL_COMBAT_ANIMATION, animationId);
        // Durations below 1 are raised to 1, so the animation always lasts at least one tick.
        this.f_19804_.m_135381_(DATA_SPECIAL_COMBAT_TIMER, Math.max(1, duration));
        resetAttackAnimationClock();
        m_6858_(false);
        m_21573_().m_26573_();
        m_20256_(Vec3.f_82478_);
        this.f_19812_ = true;
    }

    private boolean updateSpecialCombatAnimation(ServerLevel serverLevel) {
        // The synced id is the only record of a running animation; 0 means the tick continues as
        // usual.
        int animationId = this.f_19804_.m_135370_(DATA_SPECIAL_COMBAT_ANIMATION);

        if (animationId == 0) {
            return false;
        }

        // Lowers the timer by one and keeps it at 0 or above.
        int timer = Math.max(0, this.f_19804_.m_135370_(DATA_SPECIAL_COMBAT_TIMER) - 1);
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

        // The boss stays put for the whole animation.
        m_21573_().m_26573_();
        m_20256_(Vec3.f_82478_);

        if (timer <= 0) {
            this.f_19804_.m_135381_(DATA_SPECIAL_COMBAT_ANIMATION, 0);
            this.f_19804_.m_135381_(DATA_SPECIAL_COMBAT_TIMER, 0);
        }

        // Returns true for every animation tick, including the last, so the caller skips the rest
        // of the tick.
        return true;
    }

    private void performRiftCleave(ServerLevel level) {
        Vec3 look = this.m_20154_();
        Vec3 direction = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        if (direction.m_82556_() < 1.0E-5D) {
            direction = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            direction = direction.m_82541_();
        }

        // Hits enemies within 5.5 blocks horizontally in the box.
        AABB area = this.m_20191_().m_82377_(5.5D, 2.0D, 5.5D);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area, this::isEnemyLiving);
        for (LivingEntity target : targets) {
            Vec3 toTarget = target.m_20182_().m_82546_(this.m_20182_());
            Vec3 toTargetFlat = new Vec3(toTarget.f_82479_, 0.0D, toTarget.f_82481_);
            double distance = toTargetFlat.m_82553_();

            if (distance > 5.5D) {
                continue;
            }

            // Only hit targets inside the frontal cone.
            if (distance > 1.0E-3D && direction.m_82526_(toTargetFlat.m_82490_(1.0D / distance)) < 0.2D) {
                continue;
            }

            // 16 damage, or 23 in phase 4.
            float damage = this.phase >= 4 ? 23.0F : 16.0F;
            target.m_6469_(this.m_269291_().m_269333_(this), damage);

            Vec3 launch = distance > 1.0E-3D ? toTargetFlat.m_82490_(1.0D / distance) : direction;
            // Launches 1.25 outward and at least 0.35 up, or 0.45 above the current vertical
            // speed, whichever is greater.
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
            // Pulls toward a point one block above the boss's feet.
            Vec3 toSingularity = this.m_20182_().m_82520_(0.0D, 1.0D, 0.0D).m_82546_(target.m_20182_());
            double distance = toSingularity.m_82553_();
            if (distance < 0.01D) {
                continue;
            }

            Vec3 pullDirection = toSingularity.m_82490_(1.0D / distance);
            // Strength falls with distance and is clamped to 0.35 to 1.1; for example, 10 blocks
            // gives 0.9, 4 blocks gives 1.11 cut to 1.1, and 26 blocks gives 0.35.
            double strength = Mth.m_14008_(1.25D - distance * 0.035D, 0.35D, 1.1D);
            // The pull is added to the current velocity with an extra 0.16 upward, and a 50-tick
            // effect is applied.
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
            if (distance > radius) {
                continue;
            }

            // Enemies within 3 blocks take 28 damage and the rest 18.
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
            // Pushes 1.7 horizontally and 1.0 up plus any upward speed already present; +Z is used
            // when the target is straight above.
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
        // Radius 8, 10 or 12 and damage 8, 12 or 16 by phase; the push is 1.5 out and 0.9 up.
        double radius = this.phase >= 4 ? 12.0D : this.phase >= 3 ? 10.0D : 8.0D;
        float damage = this.phase >= 4 ? 16.0F : this.phase >= 3 ? 12.0F : 8.0F;

        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(radius), this::isEnemyLiving);
        for (LivingEntity target : targets) {
            target.m_6469_(this.m_269291_().m_269333_(this), damage);
            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            double dist = Math.max(0.1D, Math.sqrt(dx * dx + dz * dz));
            target.m_5997_(dx / dist * 1.5D, 0.9D, dz / dist * 1.5D);
            target.f_19812_ = true;
        }

        playBurstParticles(level, ParticleTypes.f_123796_, ParticleTypes.f_123797_, radius);
    }

    private void gravityWellAttack(ServerLevel level) {
        // The cache is cleared and its scan delay zeroed so the first update scans at once.
        this.gravityWellActive = true;
        this.gravityWellEntityCache.clear();
        this.gravityWellScanCooldown = 0;
        // The well lasts 35 ticks, or 40 in phase 4.
        this.gravityWellTimer = this.phase >= 4 ? 40 : 35;

        BlockPos pos = this.m_20183_();
        // The centre is fixed at the boss's block centre and does not follow later movement.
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

        // The pull area is a cube of half-size 48, 56 or 64 by phase.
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
            this.gravityWellScanCooldown = 5;
        }

        this.gravityWellScanCooldown--;
        List<Entity> targets = new ArrayList<>(this.gravityWellEntityCache);
        targets.removeIf(candidate -> candidate == null || !candidate.m_6084_());
        for (Entity entity : targets) {
            double dx = this.gravityCenterX - entity.m_20185_();
            double dy = this.gravityCenterY - (entity.m_20186_() + entity.m_20206_() * 0.5D);
            double dz = this.gravityCenterZ - entity.m_20189_();
            // Distance is floored at 0.35 so entities at the centre do not get huge unit vectors.
            double distance = Math.max(0.35D, Math.sqrt(dx * dx + dy * dy + dz * dz));

            double strength = entity instanceof Player ? 0.75D : 1.0D;
            // Keeps 45 percent of the velocity and adds a pull of 1.0 (0.75 for players); an item
            // at rest goes 1.0, 1.45, 1.65 and settles near 1.82, a player near 1.36, both under
            // the 2.5 cap.
            Vec3 pull = entity.m_20184_().m_82490_(0.45D).m_82520_(
                    dx / distance * strength,
                    dy / distance * strength,
                    dz / distance * strength
            );
            if (pull.m_82553_() > 2.5D) {
                pull = pull.m_82541_().m_82490_(2.5D);
            }
            entity.m_20256_(pull);
            entity.f_19812_ = true;
        }

        // When the well ends, its cache is cleared so no stale entities are held.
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
        // Hits a 10-by-5-by-10 box around the target for 9 damage, or 14 in phase 4, plus a
        // 70-tick effect.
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
        // Each entity is hit at most once, even when the impact boxes overlap.
        List<LivingEntity> alreadyHit = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            // Four impact points 90 degrees apart around the target at radii 2.8, 3.45, 4.1 and
            // 4.75, turned by the tick count; the boss itself does not move.
            double angle = Math.PI * 2.0D * i / 4.0D + this.f_19797_ * 0.035D;
            double radius = 2.8D + i * 0.65D;
            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;
            double y = centerY + 0.15D;

            sendParticlesIfEnabled(level, ParticleTypes.f_123789_, x, y + 0.3D, z, 36, 0.65D, 0.6D, 0.65D, 0.12D);
            sendParticlesIfEnabled(level, ParticleTypes.f_175830_, x, y + 0.2D, z, 22, 0.5D, 0.7D, 0.5D, 0.1D);
            sendParticlesIfEnabled(level, ParticleTypes.f_235902_, x, y + 0.4D, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);

            // Each impact box is 4.2 blocks wide and 4 tall.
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
        // 9, 13 or 18 impacts at random spots 3 to 12 blocks from the boss, at the boss's own
        // height.
        int waves = this.phase >= 4 ? 18 : this.phase >= 3 ? 13 : 9;
        for (int i = 0; i < waves; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double distance = 3.0D + this.f_19796_.m_188500_() * 9.0D;
            double x = this.m_20185_() + Math.cos(angle) * distance;
            double z = this.m_20189_() + Math.sin(angle) * distance;
            // Each impact box is 3 by 4.5 by 3; an entity inside several boxes is hit once per
            // box, as no entity is marked as already hit.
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

        // One particle point per 1/6 block, between 1 and 80; for example, a 10-block beam gets 60
        // points.
        int steps = Math.min(80, Math.max(1, (int) (length * 6.0D)));
        for (int i = 0; i < steps; i++) {
            double distance = length * (i / (double) Math.max(1, steps - 1));
            sendParticlesIfEnabled(level, ParticleTypes.f_123745_,
                    start.f_82479_ + direction.f_82479_ * distance,
                    start.f_82480_ + direction.f_82480_ * distance,
                    start.f_82481_ + direction.f_82481_ * distance,
                    2, 0.05D, 0.05D, 0.05D, 0.02D);
        }

        // The target takes 10 damage, or 15 in phase 4, whatever lies between, plus a 50-tick
        // effect.
        target.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 15.0F : 10.0F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 50, this.phase >= 4 ? 1 : 0));
    }

    private void voidMineAttack(ServerLevel level, LivingEntity target) {
        if (!isEnemyLiving(target)) {
            return;
        }

        // Seven mine spots, each 2 to 8 blocks from the target.
        for (int i = 0; i < 7; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double distance = 2.0D + this.f_19796_.m_188500_() * 6.0D;
            double x = target.m_20185_() + Math.cos(angle) * distance;
            double z = target.m_20189_() + Math.sin(angle) * distance;
            // Each box is 2.4 wide and 3 tall; enemies take 5 or 7 per box and get 0.7 upward.
            AABB area = new AABB(x - 1.2D, target.m_20186_() - 1.0D, z - 1.2D, x + 1.2D, target.m_20186_() + 2.0D, z + 1.2D);
            List<LivingEntity> entities = level.m_6443_(LivingEntity.class, area, this::isEnemyLiving);
            for (LivingEntity entity : entities) {
                entity.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 7.0F : 5.0F);
                entity.m_5997_(0.0D, 0.7D, 0.0D);
            }
        }
    }

    private void soulRingAttack(ServerLevel level) {
        // Ring radius 6, 8 or 10 by phase.
        double radius = this.phase >= 4 ? 10.0D : this.phase >= 3 ? 8.0D : 6.0D;
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(radius), this::isEnemyLiving);
        for (LivingEntity target : targets) {
            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            double distance = Math.sqrt(dx * dx + dz * dz);
            // Only the outer band of the ring deals damage.
            if (distance < radius && distance > radius - 2.0D) {
                target.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 12.0F : 8.0F);
                // The push grows with the offset: at 5 blocks along X it is 2.0, plus 0.5 up.
                target.m_5997_(dx * 0.4D, 0.5D, dz * 0.4D);
            }
        }

        sendParticlesIfEnabled(level, ParticleTypes.f_123799_, this.m_20185_(), this.m_20186_() + 0.2D, this.m_20189_(), 180, radius, 0.2D, radius, 0.08D);
    }

    private void groundSpikeAttack(ServerLevel level, LivingEntity target) {
        if (!isEnemyLiving(target)) {
            return;
        }

        // Eight spikes 45 degrees apart, each 3 to 8 blocks from the target.
        for (int i = 0; i < 8; i++) {
            double angle = (i / 8.0D) * Math.PI * 2.0D;
            double distance = 3.0D + this.f_19796_.m_188500_() * 5.0D;
            double x = target.m_20185_() + Math.cos(angle) * distance;
            double z = target.m_20189_() + Math.sin(angle) * distance;
            // Each spike box is 2 by 4 by 2; an enemy inside two boxes is hit twice.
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
        // Only live players for which m_5833_ returns false are moved, and none are damaged.
        List<Entity> entities = level.m_6249_(this, this.m_20191_().m_82400_(10.0D),
                candidate -> candidate instanceof Player && candidate.m_6084_() && !candidate.m_5833_());

        for (Entity entity : entities) {
            double dx = this.m_20185_() - entity.m_20185_();
            double dz = this.m_20189_() - entity.m_20189_();
            // Distance is floored at 1, so players near the centre get a weaker pull.
            double distance = Math.max(1.0D, Math.sqrt(dx * dx + dz * dz));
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

        // Uses the regular groundSlam around the boss, then adds an 80-tick level-1 effect to the
        // target alone.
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
                target.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 13.0F : 8.0F);
            }
        }
    }

	private void energyPulseAttack(ServerLevel level) {
		List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(8), this::isEnemyLiving);

		for (LivingEntity enemy : nearby) {

			double dx = enemy.m_20185_() - this.m_20185_();
			double dz = enemy.m_20189_() - this.m_20189_();
			// Horizontal distance is floored at 0.1 so an enemy standing at the boss's centre
			// never causes a division by zero. Example: dx 3, dz 4 gives distance 5 and velocity
			// (0.42, 0.5, 0.56).
			double distance = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));

			enemy.m_20334_(dx / distance * 0.7, 0.5, dz / distance * 0.7);

			// 5 damage, or 8 in phase 4, after the velocity is set.
			enemy.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 8F : 5F);
			enemy.f_19812_ = true;
		}

		this.sendParticlesIfEnabled(level, ParticleTypes.f_123771_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 120, 2.5, 1.5, 2.5, 0.15D);
	}

	private void voidRainAttack(ServerLevel level, LivingEntity target) {
		if (!this.isEnemyLiving(target)) {
			return;
		}

		double cx = target.m_20185_();
		double cy = target.m_20186_();
		double cz = target.m_20189_();

		// 6 strikes, or 9 in phase 4; the first lands on the target, and the others spread 2.2 to
		// 7.4 blocks out at even angles with up to 0.25 radians of jitter.
		int strikes = this.phase >= 4 ? 9 : 6;
		Set<LivingEntity> hit = new HashSet<>();

		for (int i = 0; i < strikes; i++) {
			double ang = Math.PI * 2.0 * i / strikes + this.f_19796_.m_188500_() * 0.25;
			double dist = i == 0 ? 0.0 : 2.2 + this.f_19796_.m_188500_() * 5.2;
			double x = cx + Math.cos(ang) * dist;
			double z = cz + Math.sin(ang) * dist;
			double y = cy + 0.2;

			this.sendParticlesIfEnabled(level, ParticleTypes.f_123789_, x, y + 0.4, z, 24, 0.45, 0.5, 0.45, 0.08);
			this.sendParticlesIfEnabled(level, ParticleTypes.f_123745_, x, y + 0.2, z, 18, 0.35, 0.65, 0.35, 0.06);

			AABB area = new AABB(x - 1.7, y - 1.0, z - 1.7, x + 1.7, y + 3.0, z + 1.7);
			for (LivingEntity living : level.m_6443_(LivingEntity.class, area, this::isEnemyLiving)) {
				// Set.add returns false for an entity already hit, so each enemy is hit once per
				// cast.
				if (hit.add(living)) {
					living.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 16F : 11F);
					living.m_20256_(living.m_20184_().m_82520_(0.0, 0.7, 0.0));
					living.f_19812_ = true;
				}
			}
		}

		this.sendParticlesIfEnabled(level, ParticleTypes.f_123747_, cx, cy + 1.0, cz, 1, 0, 0, 0, 0);
	}

	private void phantomRushAttack(ServerLevel level, LivingEntity target) {
		if (!this.isEnemyLiving(target)) {
			return;
		}

		this.m_21391_(target, 180F, 180F);

		Vec3 direction = target.m_20182_().m_82546_(this.m_20182_());
		Vec3 horizontalDirection = new Vec3(direction.f_82479_, 0.0, direction.f_82481_);

		if (horizontalDirection.m_82556_() < 1.0E-5) {
			horizontalDirection = new Vec3(0.0, 0.0, 1.0);
		} else {
			horizontalDirection = horizontalDirection.m_82541_();
		}

		// The boss is launched at 1.65 horizontally toward the target, keeping at least 0.2
		// upward.
		double dashPower = 1.65;
		this.m_20334_(horizontalDirection.f_82479_ * dashPower, Math.max(0.2, this.m_20184_().f_82480_), horizontalDirection.f_82481_ * dashPower);
		this.m_6858_(true);
		this.f_19812_ = true;

		this.sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 0.9, this.m_20189_(), 70, 0.8, 1.0, 0.8, 0.17);
		this.sendParticlesIfEnabled(level, ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 40, 0.7, 0.65, 0.7, 0.18);

		// The hit area is the boss's box stretched 7 blocks along the dash and grown by 2.5, 1.5
		// and 2.5; it is checked once, at launch, not along the flight.
		AABB pathAABB = this.m_20191_().m_82369_(horizontalDirection.m_82490_(7.0)).m_82377_(2.5, 1.5, 2.5);

		for (LivingEntity living : level.m_6443_(LivingEntity.class, pathAABB, this::isEnemyLiving)) {
			// 15 damage, or 22 in phase 4, plus a shove of 1.25 along the dash and 0.45 up.
			living.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 22F : 15F);
			living.m_20256_(living.m_20184_().m_82520_(horizontalDirection.f_82479_ * 1.25, 0.45, horizontalDirection.f_82481_ * 1.25));
			living.f_19812_ = true;
		}
	}

	private void soulTetherAttack(ServerLevel level) {
		// Reaches 18 blocks horizontally and 8 vertically.
		AABB area = this.m_20191_().m_82377_(18, 8, 18);

		for (LivingEntity living : level.m_6443_(LivingEntity.class, area, this::isEnemyLiving)) {
			Vec3 toEntity = this.m_20182_().m_82520_(0.0, 1.0, 0.0).m_82546_(living.m_20182_());
			double distance = toEntity.m_82553_();
			if (distance < 0.01) {
				continue;
			}

			Vec3 pull = toEntity.m_82490_(1.0 / distance);
			// Adds a horizontal pull of 0.75 toward the point above the boss and 0.1 upward, then
			// a 45-tick effect and 8 or 13 damage.
			living.m_20256_(living.m_20184_().m_82520_(pull.f_82479_ * 0.75, 0.1, pull.f_82481_ * 0.75));
			living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 45, 1, false, true));
			living.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 13F : 8F);
			living.f_19812_ = true;
		}

		emitCinematicOrbit(level, this.f_19797_, 5.0, 32, true);
		this.sendParticlesIfEnabled(level, ParticleTypes.f_235898_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 120, 2.0, 1.7, 2.0, 0.08);
	}

	private void eclipseLanceAttack(ServerLevel level, LivingEntity target) {
		if (!this.isEnemyLiving(target)) {
			return;
		}

		Vec3 start = this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.55, 0.0);
		Vec3 end = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
		Vec3 direction = end.m_82546_(start);
		double fullDistance = direction.m_82553_();
		// A target within 0.01 blocks of the start gives no direction, so the cast is skipped.
		if (fullDistance < 0.01) {
			return;
		}

		direction = direction.m_82490_(1.0 / fullDistance);
		// The side vector is the direction turned 90 degrees on the ground; three lanes sit 1.15
		// blocks apart.
		Vec3 side = new Vec3(-direction.f_82481_, 0.0, direction.f_82479_);

		for (int offset = -1; offset <= 1; offset++) {
			Vec3 lanePoint = start.m_82549_(side.m_82490_(offset * 1.15));
			for (int i = 1; i <= 12; i++) {
				// Particle points are spaced at the smaller of 2 and distance/12, so a 30-block
				// lance draws 24 blocks and a 12-block one draws 12.
				Vec3 p = lanePoint.m_82549_(direction.m_82490_(i * Math.min(2.0, fullDistance / 12.0)));
				this.sendParticlesIfEnabled(level, offset == 0 ? ParticleTypes.f_123745_ : ParticleTypes.f_123789_, p.f_82479_, p.f_82480_, p.f_82481_, 5, 0.22, 0.35, 0.22, 0.02);
			}
		}

		AABB lanceArea = new AABB(start, target.m_20182_()).m_82377_(2.6, 2.4, 2.6);
		for (LivingEntity living : level.m_6443_(LivingEntity.class, lanceArea, this::isEnemyLiving)) {
			Vec3 toEntity = living.m_20182_().m_82546_(start);
			double projection = toEntity.m_82526_(direction);
			// A hit must lie between the start and 2 blocks past the target along the lance.
			if (projection < 0.0 || projection > fullDistance + 2.0) {
				continue;
			}

			Vec3 nearest = start.m_82549_(direction.m_82490_(projection));
			// It must also be within 2.7 blocks of the lance line, and then takes 16 or 24 damage
			// and a 60-tick effect.
			if (nearest.m_82554_(living.m_20182_()) <= 2.7) {
				living.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 24F : 16F);
				living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 0, false, true));
			}
		}

		this.sendParticlesIfEnabled(level, ParticleTypes.f_235902_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 1, 0, 0, 0, 0);
	}

	private void voidPillarAttack(ServerLevel level, LivingEntity target) {
		if (!this.isEnemyLiving(target)) {
			return;
		}

		Set<LivingEntity> alreadyHit = new HashSet<>();
		// 5 pillars, or 7 in phase 4; pillar 0 stands on the target.
		int pillars = this.phase >= 4 ? 7 : 5;

		for (int i = 0; i < pillars; i++) {
			double ang = Math.PI * 2.0 * i / pillars;
			// The other pillars alternate between 4.5 blocks (odd i) and 3 blocks (even i) from
			// the target.
			double dist = i == 0 ? 0.0 : 3.0 + i % 2 * 1.5;
			double px = target.m_20185_() + Math.cos(ang) * dist;
			double pz = target.m_20189_() + Math.sin(ang) * dist;
			double py = target.m_20186_();

			this.sendParticlesIfEnabled(level, ParticleTypes.f_123799_, px, py + 0.5, pz, 35, 0.45, 1.0, 0.45, 0.04);
			this.sendParticlesIfEnabled(level, ParticleTypes.f_123745_, px, py + 1.0, pz, 28, 0.45, 1.4, 0.45, 0.09);
			this.sendParticlesIfEnabled(level, ParticleTypes.f_175830_, px, py + 0.5, pz, 24, 0.55, 0.8, 0.55, 0.12);

			// Each pillar box is 3.2 wide and 4.5 tall; the set keeps each enemy to one hit.
			AABB hitArea = new AABB(px - 1.6, py - 1.0, pz - 1.6, px + 1.6, py + 3.5, pz + 1.6);
			for (LivingEntity living : level.m_6443_(LivingEntity.class, hitArea, this::isEnemyLiving)) {
				if (alreadyHit.add(living)) {
					living.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 17F : 12F);
					living.m_20256_(living.m_20184_().m_82520_(0.0, 0.85, 0.0));
					living.f_19812_ = true;
				}
			}
		}
	}

	private void realityFractureAttack(ServerLevel level) {
		// Radius 10, or 13 in phase 4.
		double radius = this.phase >= 4 ? 13.0 : 10.0;

		for (int i = 0; i < 48; i++) {
			double ang = Math.PI * 2.0 * i / 48.0;
			double px = this.m_20185_() + Math.cos(ang) * radius;
			double pz = this.m_20189_() + Math.sin(ang) * radius;

			this.sendParticlesIfEnabled(level, i % 3 == 0 ? ParticleTypes.f_175830_ : ParticleTypes.f_123789_, px, this.m_20186_() + 0.15, pz, 3, 0.15, 0.22, 0.15, 0.02);
		}

		for (LivingEntity living : level.m_6443_(LivingEntity.class, this.m_20191_().m_82377_(radius, 4.0, radius), this::isEnemyLiving)) {
			double distance = this.m_20270_(living);
			if (distance > radius) {
				continue;
			}

			// Enemies within 65 percent of the radius take 21 damage and the rest 16; with radius
			// 10, the split is at 6.5 blocks.
			living.m_6469_(this.m_269291_().m_269333_(this), distance > radius * 0.65 ? 16F : 21F);

			Vec3 toEntity = living.m_20182_().m_82546_(this.m_20182_());
			Vec3 horizontal = new Vec3(toEntity.f_82479_, 0.0, toEntity.f_82481_);

			// An enemy straight above keeps a zero horizontal vector, so it is only lifted 0.8.
			if (horizontal.m_82556_() > 1.0E-5) {
				horizontal = horizontal.m_82541_();
			}

			living.m_20334_(horizontal.f_82479_ * 1.35, 0.8, horizontal.f_82481_ * 1.35);
			living.f_19812_ = true;
		}

		this.sendParticlesIfEnabled(level, ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 0.8, this.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
	}

	private void blackHolePulseAttack(ServerLevel level, LivingEntity target) {
		// Centred 0.8 above the target if it qualifies, otherwise above the boss.
		Vec3 center = target != null && this.isEnemyLiving(target) ? target.m_20182_().m_82520_(0.0, 0.8, 0.0) : this.m_20182_().m_82520_(0.0, 0.8, 0.0);
		AABB area = new AABB(center.f_82479_ - 15.0, center.f_82480_ - 6.0, center.f_82481_ - 15.0, center.f_82479_ + 15.0, center.f_82480_ + 6.0, center.f_82481_ + 15.0);

		List<LivingEntity> enemies = level.m_6443_(LivingEntity.class, area, this::isEnemyLiving);

		// The first pass adds a pull of 0.85 toward the centre for enemies within 15 blocks.
		for (LivingEntity living : enemies) {
			Vec3 toCenter = center.m_82546_(living.m_20182_());
			double distance = toCenter.m_82553_();

			if (distance < 0.01 || distance > 15.0) {
				continue;
			}

			Vec3 drag = toCenter.m_82541_();
			living.m_20256_(living.m_20184_().m_82549_(drag.m_82490_(0.85)));
			living.f_19812_ = true;
		}

		this.sendParticlesIfEnabled(level, ParticleTypes.f_123789_, center.f_82479_, center.f_82480_, center.f_82481_, 150, 2.5, 2.0, 2.5, 0.18);
		this.sendParticlesIfEnabled(level, ParticleTypes.f_235898_, center.f_82479_, center.f_82480_, center.f_82481_, 100, 1.8, 1.5, 1.8, 0.07);

		// The second pass sets the velocity outright, 1.7 outward and 0.7 up, and deals 14 or 20
		// damage. It replaces the pull from the first pass, and since nobody has moved yet, the
		// same distance test picks the same enemies.
		for (LivingEntity living : enemies) {
			Vec3 away = living.m_20182_().m_82546_(center);
			double distance = away.m_82553_();

			if (distance < 0.01 || distance > 15.0) {
				continue;
			}

			Vec3 push = away.m_82490_(1.0 / distance);
			living.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 20F : 14F);
			living.m_20256_(push.m_82490_(1.7).m_82520_(0.0, 0.7, 0.0));
			living.f_19812_ = true;
		}

		this.sendParticlesIfEnabled(level, ParticleTypes.f_235902_, center.f_82479_, center.f_82480_, center.f_82481_, 1, 0, 0, 0, 0);
	}

	private void soulStormAttack(ServerLevel level) {
		// Radius 11, or 15 in phase 4.
		double radius = this.phase >= 4 ? 15.0 : 11.0;
		AABB area = this.m_20191_().m_82377_(radius, 5.0, radius);

		for (LivingEntity living : level.m_6443_(LivingEntity.class, area, this::isEnemyLiving)) {
			if (this.m_20270_(living) > radius) {
				continue;
			}

			// 10 or 15 damage plus three effects of 45, 70 and 45 ticks.
			living.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 15F : 10F);
			living.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 45, 0, false, true));
			living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 70, 0, false, true));
			living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 45, 1, false, true));
		}

		this.sendParticlesIfEnabled(level, ParticleTypes.f_123799_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 110, radius * 0.45, 1.5, radius * 0.45, 0.04);
		this.sendParticlesIfEnabled(level, ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_() + 0.8, this.m_20189_(), 90, radius * 0.35, 1.2, radius * 0.35, 0.08);
		emitCinematicOrbit(level, this.f_19797_, radius * 0.75, 40, true);
	}

	private void soulNovaAttack(ServerLevel level) {
		// Radius 8 or 11 and damage 6 or 10 by phase, plus a 100-tick effect whose level rises in
		// phase 4.
		double radius = this.phase >= 4 ? 11.0 : 8.0;
		List<LivingEntity> enemies = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(radius), this::isEnemyLiving);

		for (LivingEntity living : enemies) {
			living.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 10F : 6F);
			living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, this.phase >= 4 ? 1 : 0));
		}

		this.sendParticlesIfEnabled(level, ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 220, 3.5, 2.2, 3.5, 0.3);
	}

	private void spawnRageAssistants(ServerLevel level) {
		// Marks the group spawned before creating it, so phase 3 never spawns a second one, even
		// if every creation fails.
		this.rageAssistantsSpawned = true;
		this.rageAssistantsActive = true;
		this.rageAssistantScanCooldown = 0;
		this.cachedRageAssistantCount = 0;
		this.rageAssistantCount = 0;

		for (int i = 0; i < 3; i++) {
			// Three antisteves 120 degrees apart, 4.5 blocks from the boss, each facing 120
			// degrees further round.
			double angle = Math.PI * 2.0 / 3.0 * i;
			double x = this.m_20185_() + Math.cos(angle) * 4.5;
			double y = this.m_20186_();
			double z = this.m_20189_() + Math.sin(angle) * 4.5;

			AntisteveEntity assistant = AntinullModEntities.ANTISTEVE.get().m_20615_(level);
			// A null creation is skipped, and only successful spawns are counted.
			if (assistant != null) {
				assistant.m_7678_(x, y, z, this.m_146908_() + i * 120, 0F);
				this.giveRageSteveEquipment(assistant);
				level.m_7967_(assistant);
				this.rageAssistantCount++;
			}
		}

		// The music stage moves to 2 only if at least one antisteve spawned.
		if (this.rageAssistantCount > 0) {
			this.f_19804_.m_135381_(DATA_MUSIC_STAGE, 2);
		}

		// The bar title is set to the same text whatever the count.
		this.bossInfo.m_6456_(Component.m_237113_("ANTI-NULL // RAGE // 3 ANTI-STEVES"));
	}

	private void giveRageSteveEquipment(AntisteveEntity steve) {
		// Fills the four armor slots and the main hand with fixed items.
		steve.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42480_));
		steve.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42481_));
		steve.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42482_));
		steve.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42483_));
		steve.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42393_));
	}

	private void updateRageAssistants(ServerLevel level) {
		if (!this.rageAssistantsActive) {
			return;
		}

		// Counts live antisteves within 48 blocks every 20 ticks; any antisteve counts, not only
		// the ones this boss spawned.
		if (this.rageAssistantScanCooldown <= 0) {
			this.cachedRageAssistantCount = level.m_6443_(AntisteveEntity.class, this.m_20191_().m_82400_(48.0), LivingEntity::m_6084_).size();
			this.rageAssistantScanCooldown = 19;
		} else {
			this.rageAssistantScanCooldown--;
		}

		int alive = this.cachedRageAssistantCount;
		// With none left, rage mode ends and the normal attack choice resumes on the next tick.
		if (alive <= 0) {
			this.rageAssistantsActive = false;
			this.rageAssistantScanCooldown = 0;
			this.cachedRageAssistantCount = 0;
			this.bossInfo.m_6456_(Component.m_237113_("ANTI-NULL // RAGE"));
			return;
		}

		LivingEntity target = this.m_5448_();
		// If the current target no longer qualifies, the one returned by level.m_45930_(this, 96D)
		// is used instead.
		if (target == null || !target.m_6084_() || !this.isEnemyLiving(target)) {
			target = level.m_45930_(this, 96D);
			if (target != null) {
				this.m_6710_(target);
			}
		}

		if (target == null) {
			return;
		}

		if (this.rageRangedCooldown > 0) {
			this.rageRangedCooldown--;
		}

		// Every 24 ticks one of four ranged attacks is picked at random.
		if (this.rageRangedCooldown <= 0) {
			int selected = this.f_19796_.m_188503_(4);

			if (selected == 0) {
				// Rapid arrows and TNT set their own active flags, which the tick checks before
				// rage mode, so they take over the following ticks.
				this.startRapidArrowAttack(level, target);
			} else if (selected == 1) {
				this.startTntAttack(level, target);
			} else if (selected == 2) {
				this.soulBeamAttack(level, target);
			} else {
				this.voidStrike(level, target);
			}

			this.rageRangedCooldown = 24;
		}
	}

	private void updatePhase(ServerLevel level) {
		// Max health is floored at 1 for the division; the phase is the band holding the ratio.
		float ratio = this.m_21223_() / Math.max(1F, this.m_21233_());
		int newPhase;
		// Bands: above 0.70 is phase 1, above 0.40 phase 2, above 0.15 phase 3, otherwise phase 4;
		// with 650 max health, exactly 455 gives phase 2.
		if (ratio > 0.70F) {
			newPhase = 1;
		} else if (ratio > 0.40F) {
			newPhase = 2;
		} else if (ratio > 0.15F) {
			newPhase = 3;
		} else {
			newPhase = 4;
		}
		// Any change, including a heal back up, reapplies the phase; the rage and assistant flags
		// keep those events from repeating.
		if (newPhase != this.phase) {
			this.phase = newPhase;
			this.f_19804_.m_135381_(DATA_BOSS_PHASE, newPhase);
			this.playAntinullSound(level, this, "phase_format", SoundSource.HOSTILE, 1.15F, 1.0F);
			this.applyPhase(level);
		}
	}

	private void applyPhase(ServerLevel serverLevel) {
		AttributeInstance speed = m_21051_(Attributes.f_22279_);

		if (speed != null) {
			// The speed base value is written with m_22100_: 0.20, 0.22, 0.24 or 0.26 by phase.
			double phaseSpeed = phase == 1 ? 0.20D : phase == 2 ? 0.22D : phase == 3 ? 0.24D : 0.26D;
			speed.m_22100_(phaseSpeed);
		}

		if (phase == 1) {
			bossInfo.m_6451_(BossEvent.BossBarColor.WHITE);
			bossInfo.m_6456_(Component.m_237113_("ANTI-NULL"));
		} else if (phase == 2) {
			bossInfo.m_6451_(BossEvent.BossBarColor.YELLOW);
			bossInfo.m_6456_(Component.m_237113_("ANTI-NULL // CORRUPTED"));
			// The 60-tick rage starts only the first time phase 2 is entered.
			if (!phase2RageTriggered) {
				phase2RageTriggered = true;
				phase2RageTimer = PHASE2_RAGE_DURATION;
				phase2RageEntityCache.clear();
				phase2RageScanCooldown = 0;
				playAntinullSound(serverLevel, this, "pull", SoundSource.HOSTILE, 1.35F, 1.0F);
			}
		} else if (phase == 3) {
			bossInfo.m_6451_(BossEvent.BossBarColor.RED);
			bossInfo.m_6456_(Component.m_237113_("ANTI-NULL // RAGE"));
			// Assistants spawn only the first time phase 3 is entered.
			if (!rageAssistantsSpawned)
				spawnRageAssistants(serverLevel);
		} else {
			bossInfo.m_6451_(BossEvent.BossBarColor.PURPLE);
			bossInfo.m_6456_(Component.m_237113_("ANTI-NULL // FINAL FORM"));
		}

		// Burst size grows with phase: 190, 230, 270 or 310.
		playBossParticles(serverLevel, 150 + phase * 40);
		// From phase 3 on, the next flight can start after 60 ticks.
		if (phase >= 3)
			flightCooldown = 60;
		if (phase == 4)
			sendParticlesIfEnabled(serverLevel, ParticleTypes.f_235902_, m_20185_(), m_20186_() + 1.0D, m_20189_(), 2, 0, 0, 0, 0);
	}

	@Override
	public void m_6457_(ServerPlayer player) {
		super.m_6457_(player);
		// A player is added to the bar only when neither the local nor the synced death flag is
		// set.
		if (!deathSequenceActive && !isDeathSequenceActive())
			bossInfo.m_6543_(player);
	}

	@Override
	public void m_6452_(ServerPlayer player) {
		super.m_6452_(player);
		// Players are always removed from the bar, whatever the state.
		bossInfo.m_6539_(player);
	}

	@Override
	public void m_8024_() {
		super.m_8024_();
		// During the death sequence the bar is emptied every tick and m_7706_ is called again.
		if (deathSequenceActive || isDeathSequenceActive()) {
			bossInfo.m_142711_(0.0F);
			bossInfo.m_7706_();
			return;
		}

		float progress;
		// In the charge stage the bar shows timer / 240 (60 ticks gives 0.25); earlier stages show
		// 0; otherwise it follows health over max, clamped to 0 to 1.
		if (spawnSequenceActive && spawnSequenceStage == SPAWN_STAGE_CHARGE)
			progress = (float) spawnSequenceTimer / SPAWN_CHARGE_DURATION;
		else if (spawnSequenceActive && spawnSequenceStage < SPAWN_STAGE_CHARGE)
			progress = 0.0F;
		else
			progress = m_21223_() / Math.max(1.0F, m_21233_());
		bossInfo.m_142711_(Math.max(0.0F, Math.min(1.0F, progress)));
	}

	public MobType m_6336_() {
		return MobType.f_21641_;
	}

	public boolean m_6785_(double distanceToClosestPlayer) {
		// Returns false for every distance.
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
		// Ignored on the client and for an entity already removed; on the server it starts the
		// death sequence with the m_287172_ source.
		if (m_9236_().m_5776_())
			return;
		if (m_213877_())
			return;
		startDeathSequence(m_269291_().m_287172_());
	}

	/**
	 * Starts the death sequence with the given source, unless one is already running; on the
	 * client this does nothing.
	 */
	public void m_6667_(DamageSource source) {
		if (m_9236_().m_5776_())
			return;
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
			// The sequence starts only if it has not begun; either way the method returns without
			// removing the entity.
			if (!permanentDeathStarted && !deathSequenceActive)
				startDeathSequence(m_269291_().m_287172_());
			return;
		}

		// Any other removal clears the bar, restores halved player health, drops the caches and
		// discards pulled blocks before the inherited removal runs.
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
		// Every pose gets the inherited size scaled by ENTITY_DIMENSION_SCALE.
		return super.m_6972_(pose).m_20388_(ENTITY_DIMENSION_SCALE);
	}

	public int getMusicStageForClient() {
		// Client-readable music stage: 1 at start, and 2 after assistants spawn.
		return f_19804_.m_135370_(DATA_MUSIC_STAGE);
	}

	public boolean isArrowPoseActive() {
		// True when either synced arrow flag is set.
		return f_19804_.m_135370_(DATA_ARROW_POSE) || f_19804_.m_135370_(DATA_RAPID_ARROW_POSE);
	}

	public boolean isRapidArrowAttackActive() {
		// Combines the local flag, which is set only on the server, with the synced flag that the
		// client sees.
		return rapidArrowAttackActive || f_19804_.m_135370_(DATA_RAPID_ARROW_POSE);
	}

	public boolean isTntAttackActive() {
		return f_19804_.m_135370_(DATA_TNT_POSE);
	}

	public boolean isBabySpawnAnimationActive() {
		return babySpawnAnimationActive;
	}

	public boolean isSpawnSequenceActive() {
		// Derived from the synced stage, so it is false as soon as the stage returns to 0.
		return f_19804_.m_135370_(DATA_SPAWN_STAGE) != SPAWN_STAGE_NONE;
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

	public float getDeathAlpha() {
		if (!isDeathSequenceActive())
			return 1.0F;

		int timer = getDeathSequenceTimer();
		// Fades out over ticks 0 to 45 (tick 9 gives 0.8), stays 0 up to tick 134, then fades in
		// over 10 ticks (tick 140 gives 0.5).
		if (timer <= 45)
			return Mth.m_14036_(1.0F - (timer / 45.0F), 0.0F, 1.0F);
		if (timer < 135)
			return 0.0F;
		return Mth.m_14036_((timer - 135.0F) / 10.0F, 0.0F, 1.0F);
	}

	public float getDeathFallProgress() {
		if (!isDeathSequenceActive())
			return 0.0F;
		int timer = getDeathSequenceTimer();
		// Progress from 0 to 1 over the first 45 ticks (tick 30 gives about 0.67), and 0 after
		// that.
		if (timer > 45)
			return 0.0F;
		return Mth.m_14036_(timer / 45.0F, 0.0F, 1.0F);
	}

	public long getAttackAnimationTick() {
		// The synced int is returned widened to long.
		return f_19804_.m_135370_(DATA_ATTACK_ANIMATION_TICK);
	}

	public int getSpecialCombatAnimationId() {
		return f_19804_.m_135370_(DATA_SPECIAL_COMBAT_ANIMATION);
	}

	public int getSpecialCombatAnimationElapsed() {
		int animationId = f_19804_.m_135370_(DATA_SPECIAL_COMBAT_ANIMATION);
		int timer = f_19804_.m_135370_(DATA_SPECIAL_COMBAT_TIMER);
		// Elapsed time assumes 24 ticks for id 1 and 42 for id 2; for example, a singularity at
		// timer 18 reports 24.
		int duration = animationId == 1 ? 24 : animationId == 2 ? 42 : 0;
		return Math.max(0, duration - timer);
	}

	public long getEndingAnimationTick() {
		// The death timer capped at 45, the end of the fall window.
		return Math.min(45L, getDeathSequenceTimer());
	}

	public int getBossPhase() {
		return f_19804_.m_135370_(DATA_BOSS_PHASE);
	}

	public boolean isImpossiblePhaseActive() {
		return false;
	}

	private void playBurstParticles(ServerLevel serverLevel, ParticleOptions first, ParticleOptions second, double radius) {
		// Two layers of 100 particles spread over the given radius around the boss.
		sendParticlesIfEnabled(serverLevel, first, m_20185_(), m_20186_() + 0.5D, m_20189_(), 100, radius, 0.5D, radius, 0.18D);
		sendParticlesIfEnabled(serverLevel, second, m_20185_(), m_20186_() + 0.8D, m_20189_(), 100, radius, 0.8D, radius, 0.20D);
	}

	private void playBossParticles(ServerLevel serverLevel, int amount) {
		// The amount is split into layers of the full amount, a half, a half, a third and a third;
		// for example, 180 gives 180, 90, 90, 60 and 60.
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123789_, m_20185_(), m_20186_() + 1.0D, m_20189_(), amount, 2.0D, 2.0D, 2.0D, 0.40D);
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123746_, m_20185_(), m_20186_() + 1.0D, m_20189_(), amount / 2, 1.5D, 1.5D, 1.5D, 0.15D);
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_235898_, m_20185_(), m_20186_() + 1.0D, m_20189_(), amount / 2, 1.5D, 1.5D, 1.5D, 0.08D);
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123810_, m_20185_(), m_20186_() + 1.0D, m_20189_(), amount / 3, 1.2D, 1.2D, 1.2D, 0.12D);
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123799_, m_20185_(), m_20186_() + 1.0D, m_20189_(), amount / 3, 1.5D, 1.0D, 1.5D, 0.08D);
	}

	private void updateBabySpawnDirector(ServerLevel serverLevel) {
		// With baby spawns disabled, or during the spawn or death sequence, any pending wave is
		// dropped.
		if (!EntitySettings.areBabySpawnsEnabled() || spawnSequenceActive || deathSequenceActive) {
			babySpawnBatchRemaining = 0;
			babySpawnBatchDelay = 0;
			return;
		}

		// A pending wave spawns one baby now, then one every 9 ticks (delay 8 plus the spawning
		// tick).
		if (babySpawnBatchRemaining > 0) {
			if (babySpawnBatchDelay > 0) {
				babySpawnBatchDelay--;
			} else {
				spawnBabyAntinull(serverLevel);
				babySpawnBatchRemaining--;
				babySpawnBatchDelay = 8;
			}
		}

		// A new wave is planned only when the cooldown is over and nothing is pending.
		if (babySpawnCooldown > 0 || babySpawnBatchRemaining > 0)
			return;

		// Counts live babies within 64 blocks horizontally and 32 vertically.
		int nearby = serverLevel.m_6443_(BabyantinullEntity.class, m_20191_().m_82377_(64.0D, 32.0D, 64.0D), LivingEntity::m_6084_).size();
		int cap = phase <= 1 ? 1 : phase == 2 ? 3 : phase == 3 ? 4 : 5;
		int waveSize = phase <= 1 ? 1 : phase == 2 ? 1 : 2;
		// Spawns only what fits under the cap: caps are 1, 3, 4 and 5 and wave sizes 1, 1, 2 and
		// 2, so phase 3 with 3 babies nearby gets 1.
		int missing = Math.max(0, Math.min(waveSize, cap - nearby));
		// The cooldown is set even when the wave is empty, so a full cap is checked again only
		// after 280, 240, 200 or 160 ticks.
		babySpawnCooldown = phase <= 1 ? 280 : phase == 2 ? 240 : phase == 3 ? 200 : 160;
		babySpawnBatchRemaining = missing;
		babySpawnBatchDelay = 0;
	}

	private void spawnBabyAntinull(ServerLevel serverLevel) {
		// Places the baby 2.5 to 4.5 blocks from the boss at a random angle and facing.
		double angle = f_19796_.m_188500_() * Math.PI * 2.0D;
		double radius = 2.5D + f_19796_.m_188500_() * 2.0D;
		double x = m_20185_() + Math.cos(angle) * radius;
		double y = m_20186_();
		double z = m_20189_() + Math.sin(angle) * radius;
		BabyantinullEntity baby = AntinullModEntities.BABYANTINULL.get().m_20615_(serverLevel);
		// A failed creation spawns nothing and leaves the boss animation flag unchanged.
		if (baby == null) {
			return;
		}
		baby.m_7678_(x, y, z, f_19796_.m_188501_() * 360.0F, 0.0F);
		// Writes two persistent tags on the baby: a flag and a 30-tick timer.
		baby.getPersistentData().m_128379_("AntiNullSpawnAnimation", true);
		baby.getPersistentData().m_128405_("AntiNullSpawnAnimationTimer", 30);
		baby.m_146926_(-12.0F);
		baby.m_20334_(0.0D, 0.08D, 0.0D);
		serverLevel.m_7967_(baby);
		babySpawnAnimationActive = true;
		// Sets the boss's own 30-tick baby animation, which the tick counts down.
		babyAnimationTimer = 30;
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123789_, x, y + 0.8D, z, 36, 0.45D, 0.70D, 0.45D, 0.22D);
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_235898_, x, y + 0.75D, z, 24, 0.35D, 0.55D, 0.35D, 0.10D);
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123745_, x, y + 0.9D, z, 16, 0.30D, 0.45D, 0.30D, 0.06D);
		sendParticlesIfEnabled(serverLevel, ParticleTypes.f_123810_, x, y + 0.9D, z, 12, 0.25D, 0.35D, 0.25D, 0.04D);
	}

	private void sendParticlesIfEnabled(ServerLevel serverLevel, ParticleOptions particle, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, double speed) {
		// Every particle call in this class goes through this settings check; with particles off,
		// nothing is sent.
		if (!EntitySettings.areParticlesEnabled("antinull"))
			return;
		serverLevel.m_8767_(particle, x, y, z, count, xOffset, yOffset, zOffset, speed);
	}

	public static void init() {
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Each configurable attribute is read through EntitySettings.getEntityNumber with a
		// default followed by a lower and an upper bound; Attributes.f_22278_ is fixed at 1.0 and
		// is not configurable.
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
