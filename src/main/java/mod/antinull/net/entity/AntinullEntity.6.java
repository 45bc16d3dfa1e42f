package mod.antinull.net.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class AntinullEntity extends PathfinderMob {
	private int phase = 1;

	private final List<Arrow> slowArrowEntityCache = new ArrayList<>();
	private int slowArrowScanCooldown = 0;

	private int voidTimer = 0;
	private double voidX;
	private double voidY;
	private double voidZ;

	private final List<Arrow> firedArrows = new ArrayList<>();

	private int maceJumpCooldown = 260;

	private int maceJumpTimer = 0;
	private LivingEntity maceJumpTarget = null;

	private int undergroundAttackTimer = 0;
	private boolean undergroundAttackActive = false;
	private int undergroundBurrowCount = 0;
	private double undergroundX;
	private double undergroundY;
	private double undergroundZ;
	private Player undergroundTarget;
	private int undergroundStage = 0;

	private boolean spearDiveActive = false;
	private int spearDiveTimer = 0;
	private LivingEntity spearTarget;

	private int spearStunTimer = 0;
	private LivingEntity spearVictim;


	private void fireSlowArrowBurst(ServerLevel level) {
		int arrowCount = this.phase >= 4 ? 80 : this.phase >= 3 ? 65 : 50;
		for (int i = 0; i < arrowCount; ++i) {
			// The Y component runs from -0.15 to 0.85 while X and Z run from -0.5 to 0.5, so the
			// burst leans upward rather than spreading evenly.
			Vec3 direction = new Vec3(this.f_19796_.m_188500_() - 0.5, this.f_19796_.m_188500_() - 0.15, this.f_19796_.m_188500_() - 0.5);
			// A near-zero vector cannot be normalized into a usable direction, so any squared
			// length under 0.01 is replaced with a fixed one.
			if (direction.m_82556_() < 0.01) {
				direction = new Vec3(0.0, 0.1, 1.0);
			}
			direction = direction.m_82541_();

			var arrow = new Arrow(level, this.m_20185_(), this.m_20186_() + 1.2, this.m_20189_());
			arrow.m_5602_(this);
			arrow.m_36781_(this.phase >= 4 ? 7.0 : 5.0);
			// updateSlowArrows finds arrows by this tag alone, so any tagged arrow in range gets
			// the slow-arrow handling, whoever fired it.
			arrow.getPersistentData().m_128379_("AntiNullSlowArrow", true);
			// The speed multiplier falls between 1.1 and 2.9, so one burst reaches several
			// distances.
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

		// A full area scan runs only on every fifth call; in between, the cached list is reused
		// after dead arrows are pruned.
		if (this.slowArrowScanCooldown <= 0) {
			this.slowArrowEntityCache.clear();
			this.slowArrowEntityCache.addAll(level.m_6443_(
				Arrow.class,
				area,
				entity -> entity.getPersistentData().m_128471_("AntiNullSlowArrow")
			));
			this.slowArrowScanCooldown = 5;
		}

		this.slowArrowScanCooldown--;
		this.slowArrowEntityCache.removeIf(entity -> entity == null || !entity.m_6084_());

		List<Arrow> projectiles = new ArrayList<>(this.slowArrowEntityCache);
		for (Arrow projectile : projectiles) {
			if (!projectile.m_6084_()) {
				this.firedArrows.remove(projectile);
				continue;
			}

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
			// Touching a baby removes the arrow without any effect on the baby.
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
			if (!players.isEmpty()) {
				for (Player player : players) {
					// The effect lasts 45 ticks at amplifier 1; the arrow is removed after
					// touching players, so it applies at most once per arrow.
					player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 45, 1));
				}

				projectile.m_146870_();
				this.firedArrows.remove(projectile);
			}
		}
		// This final pass prunes dead arrows that are missing from the cache, which can happen if
		// they left the 48-block scan area.
		this.firedArrows.removeIf(projectile -> projectile == null || !projectile.m_6084_());
	}

	private void voidStrike(ServerLevel level, LivingEntity target) {
		if (!this.isEnemyLiving(target)) return;
		// The strike point is stored now, so the blast lands where the target stood, not where it
		// moves during the delay.
		this.voidX = target.m_20185_();
		this.voidY = target.m_20186_();
		this.voidZ = target.m_20189_();
		// Delay before the blast: 20 ticks in phases 1 and 2, 15 in phase 3, 12 in phase 4 and
		// above.
		this.voidTimer = this.phase >= 4 ? 12 : this.phase >= 3 ? 15 : 20;
		sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.voidX, this.voidY + 0.1,
			this.voidZ, 70, 1.3, 0.1, 1.3, 0.2);
		sendParticlesIfEnabled(level, ParticleTypes.f_235898_, this.voidX, this.voidY + 0.1,
			this.voidZ, 40, 1.0, 0.2, 1.0, 0.1);
	}

	private void doVoidDamage(ServerLevel level) {
		// The blast covers a 12 by 6 by 12 box centred on the stored strike point.
		AABB area = new AABB(this.voidX - 6.0, this.voidY - 3.0, this.voidZ - 6.0, this.voidX + 6.0, this.voidY + 3.0, this.voidZ + 6.0);
		List<LivingEntity> entities = level.m_6443_(LivingEntity.class, area,
			this::isEnemyLiving);
		for (LivingEntity entity : entities) {
			double dx = entity.m_20185_() - this.voidX;
			double dz = entity.m_20189_() - this.voidZ;

			var source = m_269291_().m_269333_(this);
			var damage = this.phase >= 4 ? 16.0f : 10.0f;

			entity.m_6469_(source, damage);
			entity.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0));
			// Knockback scales with the raw offset and is not normalized, so an entity 4 blocks
			// east gets a push of 1.4, and one at the centre gets only the upward 0.8.
			entity.m_5997_(dx * 0.35, 0.8, dz * 0.35);
		}

		sendParticlesIfEnabled(level, ParticleTypes.f_123812_, this.voidX, this.voidY, this.voidZ,
				1, 0.0, 0.0, 0.0, 0.0);
		sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.voidX, this.voidY, this.voidZ, 150, 1.6, 1.2, 1.6, 0.4);
	}

	private void teleportBehindEntity(ServerLevel level, LivingEntity target) {
		if (!this.isEnemyLiving(target)) return;
		var radians = Math.toRadians(target.m_146908_());
		// This offsets 3 blocks along the target's yaw; at yaw 0 the point is the target's X with
		// Z plus 3.
		var x = target.m_20185_() - Math.sin(radians) * 3.0;
		var y = target.m_20186_();
		var z = target.m_20189_() + Math.cos(radians) * 3.0;
		var pos = BlockPos.m_274561_(x, y, z);

		// The teleport is skipped without effect when the destination fails either check, so
		// callers cannot assume it happened.
		if (!level.m_46805_(pos)) {
			return;
		}
		var nextBox = this.m_20191_().m_82386_(x - this.m_20185_(), y - this.m_20186_(), z - this.m_20189_());
		if (!level.m_45756_(this, nextBox)) {
			return;
		}

		sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 60, 0.8, 1.0, 0.8, 0.35);
		this.m_6021_(x, y, z);
		this.m_21563_().m_148051_(target);
		sendParticlesIfEnabled(level, ParticleTypes.f_123789_, x, y + 1.0, z, 60, 0.8, 1.0, 0.8, 0.35);
	}

	private void groundSlam(ServerLevel level) {
		var radius = this.phase >= 4 ? 10.0 : this.phase >= 3 ? 8.5 : 7.0;
		var damage = this.phase >= 4 ? 15.0f : this.phase >= 3 ? 12.0f : 9.0f;
		List<LivingEntity> targets = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(radius), this::isEnemyLiving);
		for (LivingEntity target : targets) {
			var source = m_269291_().m_269333_(this);

			target.m_6469_(source, damage);
			double dx = target.m_20185_() - this.m_20185_();
			double dz = target.m_20189_() - this.m_20189_();
			// The 0.1 floor avoids dividing by zero for a target standing on the centre; every
			// other target gets a horizontal push of exactly 1.6.
			double dd = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));
			target.m_5997_(dx / dd * 1.6, 0.8, dz / dd * 1.6);
			target.f_19812_ = true;
		}

		playBurstParticles(level, ParticleTypes.f_123796_, ParticleTypes.f_123797_, radius);
		sendParticlesIfEnabled(level, ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 2, 0.0, 0.0, 0.0, 0.0);
	}

	private void dashAtEntity(ServerLevel level, LivingEntity target) {
		if (!this.isEnemyLiving(target)) return;
		double dx = target.m_20185_() - this.m_20185_();
		// The dash aims half a block above the target's base, and the velocity has length equal to
		// speed.
		double dy = target.m_20186_() + 0.5 - this.m_20186_();
		double dz = target.m_20189_() - this.m_20189_();
		double dist = Math.max(0.1, Math.sqrt(dx * dx + dy * dy + dz * dz));
		double speed = this.phase >= 4 ? 2.7 : this.phase >= 3 ? 2.3 : 1.8;
		this.m_20334_(dx / dist * speed, dy / dist * speed, dz / dist * speed);
		this.f_19812_ = true;
		sendParticlesIfEnabled(level, ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 50, 0.6, 0.6, 0.6, 0.18);
	}

	private void startUndergroundAttack(ServerLevel level, Player target) {
		if (target == null || !target.m_6084_() || target.m_5833_()) return;
		this.undergroundAttackActive = true;
		this.undergroundTarget = target;
		this.undergroundBurrowCount = 0;
		this.undergroundStage = 0;
		this.undergroundAttackTimer = 32;
		double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
		// The first burrow point lies 10 to 18 blocks from the target on a random bearing, 8
		// blocks below it.
		double range = 10.0 + this.f_19796_.m_188500_() * 8.0;
		this.undergroundX = target.m_20185_() + Math.cos(angle) * range;
		this.undergroundY = target.m_20186_() - 8.0;
		this.undergroundZ = target.m_20189_() + Math.sin(angle) * range;
		this.m_21573_().m_26573_();
		// Every exit path from the burrow must undo these three flag changes, or the entity stays
		// in its burrowing state.
		this.f_19794_ = true;
		this.m_6842_(true);
		this.m_20242_(true);
		this.m_20256_(Vec3.f_82478_);
		this.m_6021_(this.undergroundX, this.undergroundY, this.undergroundZ);
		sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.undergroundX, this.undergroundY + 1.0, this.undergroundZ, 100, 1.5, 1.0, 1.5, 0.35);
	}

	private void updateUndergroundAttack(ServerLevel level) {
		if (this.undergroundTarget == null || !this.undergroundTarget.m_6084_() || this.undergroundTarget.m_5833_()) {
			this.undergroundAttackActive = false;
			this.undergroundTarget = null;
			this.undergroundStage = 0;
			this.f_19794_ = false;
			this.m_6842_(false);
			this.m_20242_(false);
			return;
		}
		this.m_21573_().m_26573_();
		this.f_19794_ = true;
		this.m_6842_(true);
		this.m_20242_(true);
		// Stage 0 tunnels toward a fixed point for the timer's length; stage 1 follows 4.5 blocks
		// under the target for 14 ticks and then emerges.
		if (this.undergroundStage == 0) {
			this.undergroundAttackTimer--;
			double dx = this.undergroundX - this.m_20185_();
			double dy = this.undergroundY - this.m_20186_();
			double dz = this.undergroundZ - this.m_20189_();
			double dist = Math.max(0.1, Math.sqrt(dx * dx + dy * dy + dz * dz));
			double speed = this.phase >= 4 ? 2.0 : 1.65;
			this.m_20334_(dx / dist * speed, dy / dist * speed, dz / dist * speed);
			this.f_19812_ = true;
			// Blocks are broken only on even ticks while tunnelling, but on every tick in stage 1.
			if (this.f_19797_ % 2 == 0) {
				breakBurrowBlocks(level);
				sendParticlesIfEnabled(level, ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 18, 0.8, 0.5, 0.8, 0.05);
			}
			if (this.undergroundAttackTimer <= 0) {
				this.undergroundStage = 1;
				this.undergroundAttackTimer = 14;
				this.undergroundX = this.undergroundTarget.m_20185_();
				this.undergroundY = this.undergroundTarget.m_20186_() - 4.5;
				this.undergroundZ = this.undergroundTarget.m_20189_();
				this.m_6021_(this.undergroundX, this.undergroundY, this.undergroundZ);
			}
		} else {
			this.undergroundAttackTimer--;
			this.undergroundX = this.undergroundTarget.m_20185_();
			this.undergroundY = this.undergroundTarget.m_20186_() - 4.5;
			this.undergroundZ = this.undergroundTarget.m_20189_();
			this.m_6021_(this.undergroundX, this.undergroundY, this.undergroundZ);
			breakBurrowBlocks(level);
			if (this.f_19797_ % 2 == 0) {
				sendParticlesIfEnabled(level, ParticleTypes.f_123745_, this.undergroundX, this.undergroundY + 1.0, this.undergroundZ, 30, 0.8, 0.8, 0.8, 0.1);
			}
			if (this.undergroundAttackTimer <= 0) {
				emergeFromUnderground(level);
				this.undergroundBurrowCount++;
				// Two emergences in total: the second cycle travels for 28 ticks and starts 9 to
				// 17 blocks away.
				if (this.undergroundBurrowCount < 2) {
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
		// This clears a 3 by 3 by 3 cube, 27 blocks, centred one block above the stored burrow
		// point.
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
		this.m_6021_(this.undergroundTarget.m_20185_(), this.undergroundTarget.m_20186_() - 1.0, this.undergroundTarget.m_20189_());
		this.f_19794_ = false;
		this.m_6842_(false);
		this.m_20242_(false);
		sendParticlesIfEnabled(level, ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 5, 0.0, 0.0, 0.0, 0.0);
		sendParticlesIfEnabled(level, ParticleTypes.f_123799_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 150, 2.5, 1.5, 2.5, 0.16);
		List<Player> players = level.m_6443_(Player.class, this.m_20191_().m_82400_(6.0), player -> player.m_6084_() && !player.m_5833_());
		for (Player player : players) {
			// Every non-spectator player within 6 blocks takes 30 damage, or 38 in phase 4, plus
			// heavy armor wear and an upward push of 2.7.
			player.m_6469_(m_269291_().m_269333_(this), this.phase >= 4 ? 38.0f : 30.0f);
			damageArmorHeavy(player);
			player.m_20256_(player.m_20184_().m_82520_(0.0, 2.7, 0.0));
			player.f_19812_ = true;
		}
	}

	private void startMaceJumpAttack(ServerLevel level, LivingEntity target) {
		if (!this.isEnemyLiving(target)) return;
		this.setMaceJumpActive(true);
		this.maceJumpTimer = 16;
		this.maceJumpTarget = target;
		this.resetAttackAnimationClock();
		this.m_21573_().m_26573_();
		double dx = target.m_20185_() - this.m_20185_();
		double dz = target.m_20189_() - this.m_20189_();
		double horizontal = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
		this.m_20334_(dx / horizontal * 0.72, 1.42, dz / horizontal * 0.72);
		this.f_19812_ = true;
	}

	private void updateMaceJumpAttack(ServerLevel level) {
		if (this.maceJumpTarget == null || !this.maceJumpTarget.m_6084_() || !this.isEnemyLiving(this.maceJumpTarget)) {
			this.setMaceJumpActive(false);
			this.maceJumpTarget = null;
			// An aborted jump always waits the long 180-tick cooldown, even in phase 4.
			this.maceJumpCooldown = 180;
			this.m_20242_(false);
			this.f_19794_ = false;
			return;
		}
		this.maceJumpTimer--;
		double dx = this.maceJumpTarget.m_20185_() - this.m_20185_();
		double dz = this.maceJumpTarget.m_20189_() - this.m_20189_();
		double horizontal = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
		// With the timer starting at 16, ticks 15 to 6 steer toward the target while the fall
		// speed is held at -0.18 or above; tick 5 drives downward at -1.45.
		if (this.maceJumpTimer > 5) {
			this.m_20334_(dx / horizontal * 0.78, Math.max(-0.18, this.m_20184_().f_82480_), dz / horizontal * 0.78);
			this.f_19812_ = true;
		} else if (this.maceJumpTimer == 5) {
			this.m_20334_(dx / horizontal * 0.9, -1.45, dz / horizontal * 0.9);
			this.f_19812_ = true;
		}
		if (this.maceJumpTimer <= 0) {
			performGroundSlam(level, this.maceJumpTarget);
			this.setMaceJumpActive(false);
			this.maceJumpTarget = null;
			// Phase 4 recovers after 55 ticks; other phases after 180.
			this.maceJumpCooldown = this.phase >= 4 ? 55 : 180;
			this.m_20242_(false);
			this.f_19794_ = false;
		}
	}

	private void startSpearDive(ServerLevel level, LivingEntity target) {
		if (!this.isEnemyLiving(target)) return;
		this.spearDiveActive = true;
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
		// With the timer starting at 35, the first 14 ticks only rise at 0.25; homing at speed 2.8
		// begins once the timer reaches 20.
		if (this.spearDiveTimer > 20) {
			this.m_20334_(0.0, 0.25, 0.0);
		} else {
			double dx = this.spearTarget.m_20185_() - this.m_20185_();
			double dy = this.spearTarget.m_20186_() - this.m_20186_();
			double dz = this.spearTarget.m_20189_() - this.m_20189_();
			double distance = Math.max(0.1, Math.sqrt(dx * dx + dy * dy + dz * dz));
			this.m_20334_(dx / distance * 2.8, dy / distance * 2.8, dz / distance * 2.8);
			this.f_19812_ = true;
			// A hit needs the target within 2.5 blocks during homing; otherwise the dive ends
			// unhit when the timer reaches zero.
			if (distance <= 2.5) {
				hitWithSpear(level, this.spearTarget);
				this.spearDiveActive = false;
				this.spearTarget = null;
				this.m_20242_(false);
				this.m_20334_(0.0, 0.8, 0.0);
			}
		}
		if (this.spearDiveTimer <= 0) {
			this.spearDiveActive = false;
			this.spearTarget = null;
			this.m_20242_(false);
		}
	}

	private void hitWithSpear(ServerLevel level, LivingEntity target) {
		if (!this.isEnemyLiving(target)) return;
		var source = m_269291_().m_269333_(this);
		target.m_6469_(source, this.phase >= 4 ? 28.0f : 22.0f);
		damageArmorHeavy(target);
		target.m_20256_(target.m_20184_().m_82520_(0.0, 2.3, 0.0));
		target.f_19812_ = true;
		this.spearVictim = target;
		// The stun timer matches the 200-tick length of both effects applied below.
		this.spearStunTimer = 200;
		target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 2));
		target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 200, 4));
	}

	private void damageArmorHeavy(LivingEntity target) {
		EquipmentSlot[] slots = new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
		for (EquipmentSlot slot : slots) {
			ItemStack stack = target.m_6844_(slot);
			// Only the four armor slots are worn down, and empty or undamageable stacks are
			// skipped; the amount comes from configuration with a default of 8.
			if (!stack.m_41619_() && stack.m_41763_()) {
				stack.m_41622_(getConfiguredArmorDurabilityDamage("entity.antinull.armor_damage_heavy", 8.0D), target, item -> item.m_21166_(slot));
			}
		}
	}

}
