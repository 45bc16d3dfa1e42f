package mod.antinull.net.entity;

import java.util.ArrayList;
import java.util.List;
import mod.antinull.net.init.AntinullModEntities;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Boss mob whose attacks scale with phase; every attack that checks phase uses its larger numbers
 * only from phase 4 on.
 */
public class AntinullEntity extends PathfinderMob {

	/**
	 * Synced integer stage; the shown code sets it to 2 only when at least one rage assistant was
	 * spawned.
	 */
	private static final EntityDataAccessor<Integer> DATA_MUSIC_STAGE = SynchedEntityData.m_135353_(AntinullEntity.class, EntityDataSerializers.f_135028_);

	private final ServerBossEvent bossInfo = new ServerBossEvent(Component.m_237113_("ANTI-NULL"), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_6);

	/**
	 * Ranges 1 to 4 and is reassigned only by updatePhase.
	 */
	private int phase = 1;
	/**
	 * Counts down between scans; a scan runs on the call where it is at or below 0, then it is
	 * reset to 19, so the cached count is refreshed every 20th call.
	 */
	private int rageAssistantScanCooldown = 0;
	private int cachedRageAssistantCount = 0;
	private boolean rageAssistantsSpawned = false;
	private boolean rageAssistantsActive = false;
	private int rageAssistantCount = 0;
	private int rageRangedCooldown = 0;

	private void energyPulseAttack(ServerLevel level) {
		List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(8), this::isEnemyLiving);

		for (LivingEntity enemy : nearby) {

			double dx = enemy.m_20185_() - this.m_20185_();
			double dz = enemy.m_20189_() - this.m_20189_();
			// Horizontal distance is floored at 0.1 so an enemy standing at the boss's centre
			// never causes a division by zero. Example: dx 3, dz 4 gives d 5 and velocity (0.42,
			// 0.5, 0.56).
			double d = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));

			// Replaces the enemy's velocity rather than adding to it, so any earlier motion is
			// discarded.
			enemy.m_20334_(dx / d * 0.7, 0.5, dz / d * 0.7);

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

		int strikes = this.phase >= 4 ? 9 : 6;
		List<LivingEntity> hit = new ArrayList<>();

		for (int i = 0; i < strikes; i++) {
			// Angles are evenly spaced 2π/strikes apart plus a jitter term; with 6 strikes the
			// spacing is about 1.05 rad.
			double ang = 6.283185307179586 * i / strikes + this.f_19796_.m_188500_() * 0.25;
			// Strike 0 always lands exactly on the target; the others land at least 2.2 out.
			double dist = i == 0 ? 0.0 : 2.2 + this.f_19796_.m_188500_() * 5.2;
			double x = cx + Math.cos(ang) * dist;
			double z = cz + Math.sin(ang) * dist;
			double y = cy + 0.2;

			this.sendParticlesIfEnabled(level, ParticleTypes.f_123789_, x, y + 0.4, z, 24, 0.45, 0.5, 0.45, 0.08);
			this.sendParticlesIfEnabled(level, ParticleTypes.f_123745_, x, y + 0.2, z, 18, 0.35, 0.65, 0.35, 0.06);

			// Each strike covers 3.4 by 3.4 horizontally, from 1 below to 3 above the strike
			// point.
			AABB area = new AABB(x - 1.7, y - 1.0, z - 1.7, x + 1.7, y + 3.0, z + 1.7);
			for (LivingEntity living : level.m_6443_(LivingEntity.class, area, this::isEnemyLiving)) {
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

		// With the target straight above or below, the horizontal vector is near zero and cannot
		// be normalised, so the dash falls back to the +z axis.
		if (horizontalDirection.m_82556_() < 1.0E-5) {
			horizontalDirection = new Vec3(0.0, 0.0, 1.0);
		} else {
			horizontalDirection = horizontalDirection.m_82541_();
		}

		double dashPower = 1.65;
		// The vertical part keeps the current value when it is above 0.2, so the dash never pushes
		// the boss downward.
		this.m_20334_(horizontalDirection.f_82479_ * dashPower, Math.max(0.2, this.m_20184_().f_82480_), horizontalDirection.f_82481_ * dashPower);
		this.m_6858_(true);
		this.f_19812_ = true;

		this.sendParticlesIfEnabled(level, ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 0.9, this.m_20189_(), 70, 0.8, 1.0, 0.8, 0.17);
		this.sendParticlesIfEnabled(level, ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 40, 0.7, 0.65, 0.7, 0.18);

		AABB pathAABB = this.m_20191_().m_82369_(horizontalDirection.m_82490_(7.0)).m_82377_(2.5, 1.5, 2.5);

		for (LivingEntity living : level.m_6443_(LivingEntity.class, pathAABB, this::isEnemyLiving)) {
			living.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 22F : 15F);
			living.m_20256_(living.m_20184_().m_82520_(horizontalDirection.f_82479_ * 1.25, 0.45, horizontalDirection.f_82481_ * 1.25));
			living.f_19812_ = true;
		}
	}

	private void soulTetherAttack(ServerLevel level) {
		AABB area = this.m_20191_().m_82377_(18, 8, 18);

		for (LivingEntity living : level.m_6443_(LivingEntity.class, area, this::isEnemyLiving)) {
			// Points from the entity to a spot 1 above the boss.
			Vec3 toEntity = this.m_20182_().m_82520_(0.0, 1.0, 0.0).m_82546_(living.m_20182_());
			double distance = toEntity.m_82553_();
			// An entity already at that spot is skipped, because the next step divides by this
			// distance.
			if (distance < 0.01) {
				continue;
			}

			Vec3 pull = toEntity.m_82490_(1.0 / distance);
			// Added to existing motion; only x and z use the unit pull, y always gains a flat 0.1.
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
		// Too short a lance has no usable direction to normalise, so nothing is drawn or hit.
		if (fullDistance < 0.01) {
			return;
		}

		direction = direction.m_82490_(1.0 / fullDistance);
		// Horizontal perpendicular to the lance; the three lanes sit at -1.15, 0 and +1.15 along
		// it.
		Vec3 side = new Vec3(-direction.f_82481_, 0.0, direction.f_82479_);

		for (int offset = -1; offset <= 1; offset++) {
			Vec3 lanePoint = start.m_82549_(side.m_82490_(offset * 1.15));
			for (int i = 1; i <= 12; i++) {
				// Step is min(2, distance/12), so the 12 points span the whole lance up to 24
				// blocks. Example: distance 12 gives step 1; distance 30 gives step 2 and the
				// trail stops at 24.
				Vec3 p = lanePoint.m_82549_(direction.m_82490_(i * Math.min(2.0, fullDistance / 12.0)));
				this.sendParticlesIfEnabled(level, offset == 0 ? ParticleTypes.f_123745_ : ParticleTypes.f_123789_, p.f_82479_, p.f_82480_, p.f_82481_, 5, 0.22, 0.35, 0.22, 0.02);
			}
		}

		AABB lanceArea = new AABB(start, target.m_20182_()).m_82377_(2.6, 2.4, 2.6);
		for (LivingEntity living : level.m_6443_(LivingEntity.class, lanceArea, this::isEnemyLiving)) {
			Vec3 toEntity = living.m_20182_().m_82546_(start);
			double projection = toEntity.m_82526_(direction);
			// The box is only a coarse filter: entities behind the start or more than 2 past the
			// end of the lance are dropped here.
			if (projection < 0.0 || projection > fullDistance + 2.0) {
				continue;
			}

			Vec3 nearest = start.m_82549_(direction.m_82490_(projection));
			// Only entities within 2.7 of the lance's centre line are hit.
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

		List<LivingEntity> alreadyHit = new ArrayList<>();
		int pillars = this.phase >= 4 ? 7 : 5;

		for (int i = 0; i < pillars; i++) {
			double ang = 6.283185307179586 * i / pillars;
			// Pillar 0 always sits on the target; odd pillars stand 4.5 out, even ones 3.0 out.
			double dist = i == 0 ? 0.0 : 3.0 + i % 2 * 1.5;
			double px = target.m_20185_() + Math.cos(ang) * dist;
			double pz = target.m_20189_() + Math.sin(ang) * dist;
			double py = target.m_20186_();

			this.sendParticlesIfEnabled(level, ParticleTypes.f_123799_, px, py + 0.5, pz, 35, 0.45, 1.0, 0.45, 0.04);
			this.sendParticlesIfEnabled(level, ParticleTypes.f_123745_, px, py + 1.0, pz, 28, 0.45, 1.4, 0.45, 0.09);
			this.sendParticlesIfEnabled(level, ParticleTypes.f_175830_, px, py + 0.5, pz, 24, 0.55, 0.8, 0.55, 0.12);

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
		double radius = this.phase >= 4 ? 13.0 : 10.0;

		for (int i = 0; i < 48; i++) {
			double ang = 6.283185307179586 * i / 48.0;
			double px = this.m_20185_() + Math.cos(ang) * radius;
			double pz = this.m_20189_() + Math.sin(ang) * radius;

			this.sendParticlesIfEnabled(level, i % 3 == 0 ? ParticleTypes.f_175830_ : ParticleTypes.f_123789_, px, this.m_20186_() + 0.15, pz, 3, 0.15, 0.22, 0.15, 0.02);
		}

		for (LivingEntity living : level.m_6443_(LivingEntity.class, this.m_20191_().m_82377_(radius, 4.0, radius), this::isEnemyLiving)) {
			double distance = this.m_20270_(living);
			// The box query is square, so this trims its corners down to a circle of the radius.
			if (distance > radius) {
				continue;
			}

			// Damage does not depend on phase here: 21 inside 65% of the radius, 16 beyond it.
			// Example: radius 10 splits at 6.5.
			living.m_6469_(this.m_269291_().m_269333_(this), distance > radius * 0.65 ? 16F : 21F);

			Vec3 toEntity = living.m_20182_().m_82546_(this.m_20182_());
			Vec3 horizontal = new Vec3(toEntity.f_82479_, 0.0, toEntity.f_82481_);

			// A near-zero vector is left unnormalised, so an entity right at the boss is launched
			// almost straight up.
			if (horizontal.m_82556_() > 1.0E-5) {
				horizontal = horizontal.m_82541_();
			}

			living.m_20334_(horizontal.f_82479_ * 1.35, 0.8, horizontal.f_82481_ * 1.35);
			living.f_19812_ = true;
		}

		this.sendParticlesIfEnabled(level, ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 0.8, this.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
	}

	private void blackHolePulseAttack(ServerLevel level, LivingEntity target) {
		// Centres on the target only when it is a valid enemy, otherwise on the boss; both are
		// raised by 0.8.
		Vec3 center = target != null && this.isEnemyLiving(target) ? target.m_20182_().m_82520_(0.0, 0.8, 0.0) : this.m_20182_().m_82520_(0.0, 0.8, 0.0);
		AABB area = new AABB(center.f_82479_ - 15.0, center.f_82480_ - 6.0, center.f_82481_ - 15.0, center.f_82479_ + 15.0, center.f_82480_ + 6.0, center.f_82481_ + 15.0);

		List<LivingEntity> enemies = level.m_6443_(LivingEntity.class, area, this::isEnemyLiving);

		for (LivingEntity living : enemies) {
			Vec3 toCenter = center.m_82546_(living.m_20182_());
			double distance = toCenter.m_82553_();

			// The 30 by 30 box is trimmed to a 15-block sphere, and an entity at the centre is
			// skipped to avoid normalising a zero vector.
			if (distance < 0.01 || distance > 15.0) {
				continue;
			}

			Vec3 drag = toCenter.m_82541_();
			living.m_20256_(living.m_20184_().m_82549_(drag.m_82490_(0.85)));
			living.f_19812_ = true;
		}

		this.sendParticlesIfEnabled(level, ParticleTypes.f_123789_, center.f_82479_, center.f_82480_, center.f_82481_, 150, 2.5, 2.0, 2.5, 0.18);
		this.sendParticlesIfEnabled(level, ParticleTypes.f_235898_, center.f_82479_, center.f_82480_, center.f_82481_, 100, 1.8, 1.5, 1.8, 0.07);

		for (LivingEntity living : enemies) {
			Vec3 away = living.m_20182_().m_82546_(center);
			double distance = away.m_82553_();

			if (distance < 0.01 || distance > 15.0) {
				continue;
			}

			Vec3 push = away.m_82490_(1.0 / distance);
			living.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 20F : 14F);
			// Sets velocity outright, so the pull added in the first pass is replaced by this
			// outward push.
			living.m_20256_(push.m_82490_(1.7).m_82520_(0.0, 0.7, 0.0));
			living.f_19812_ = true;
		}

		this.sendParticlesIfEnabled(level, ParticleTypes.f_235902_, center.f_82479_, center.f_82480_, center.f_82481_, 1, 0, 0, 0, 0);
	}

	private void soulStormAttack(ServerLevel level) {
		double radius = this.phase >= 4 ? 15.0 : 11.0;
		AABB area = this.m_20191_().m_82377_(radius, 5.0, radius);

		for (LivingEntity living : level.m_6443_(LivingEntity.class, area, this::isEnemyLiving)) {
			// Trims the box query to a circle of the radius.
			if (this.m_20270_(living) > radius) {
				continue;
			}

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
		double radius = this.phase >= 4 ? 11.0 : 8.0;
		List<LivingEntity> enemies = level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(radius), this::isEnemyLiving);

		for (LivingEntity living : enemies) {
			living.m_6469_(this.m_269291_().m_269333_(this), this.phase >= 4 ? 10F : 6F);
			living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, this.phase >= 4 ? 1 : 0));
		}

		this.sendParticlesIfEnabled(level, ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 220, 3.5, 2.2, 3.5, 0.3);
	}

	private void spawnRageAssistants(ServerLevel level) {
		this.rageAssistantsSpawned = true;
		this.rageAssistantsActive = true;
		// A cooldown of 0 makes the first update rescan at once instead of reading the count just
		// cleared.
		this.rageAssistantScanCooldown = 0;
		this.cachedRageAssistantCount = 0;
		this.rageAssistantCount = 0;

		for (int i = 0; i < 3; i++) {
			// Three assistants at 120° apart on a 4.5-block ring, each facing the boss's heading
			// plus i·120°.
			double angle = 6.283185307179586 / 3.0 * i;
			double x = this.m_20185_() + Math.cos(angle) * 4.5;
			double y = this.m_20186_();
			double z = this.m_20189_() + Math.sin(angle) * 4.5;

			AntisteveEntity assistant = AntinullModEntities.ANTISTEVE.get().m_20615_(level);
			if (assistant != null) {
				assistant.m_7678_(x, y, z, this.m_146908_() + i * 120, 0F);
				this.giveRageSteveEquipment(assistant);
				level.m_7967_(assistant);
				this.rageAssistantCount++;
			}
		}

		if (this.rageAssistantCount > 0) {
			this.f_19804_.m_135381_(DATA_MUSIC_STAGE, 2);
		}

		this.bossInfo.m_6456_(Component.m_237113_("ANTI-NULL // RAGE // 3 ANTI-STEVES"));
	}

	private void giveRageSteveEquipment(AntisteveEntity steve) {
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

		if (this.rageAssistantScanCooldown <= 0) {
			// Counts every AntisteveEntity within 48 blocks that passes the filter, not just the
			// ones spawned here.
			this.cachedRageAssistantCount = level.m_6443_(AntisteveEntity.class, this.m_20191_().m_82400_(48.0), LivingEntity::m_6084_).size();
			this.rageAssistantScanCooldown = 19;
		} else {
			this.rageAssistantScanCooldown--;
		}

		int alive = this.cachedRageAssistantCount;
		// Because the count is cached, rage mode can end up to 19 calls after the last assistant
		// is gone; after this, updates return early until spawnRageAssistants runs again.
		if (alive <= 0) {
			this.rageAssistantsActive = false;
			this.rageAssistantScanCooldown = 0;
			this.cachedRageAssistantCount = 0;
			this.bossInfo.m_6456_(Component.m_237113_("ANTI-NULL // RAGE"));
			return;
		}

		LivingEntity target = this.m_5448_();
		if (target == null || !target.m_6084_() || !this.isEnemyLiving(target)) {
			// Retargets within 96 blocks when the current target is missing, not m_6084_, or not
			// an enemy.
			target = level.m_45930_(this, 96D);
			if (target != null) {
				this.m_6710_(target);
			}
		}

		if (target == null) {
			return;
		}

		// The cooldown only ticks while assistants remain and a target exists. Decrementing before
		// the check means a reset to 24 fires the next attack exactly 24 calls later.
		if (this.rageRangedCooldown > 0) {
			this.rageRangedCooldown--;
		}

		if (this.rageRangedCooldown <= 0) {
			int selected = this.f_19796_.m_188503_(4);

			if (selected == 0) {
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
		// The divisor is floored at 1 so a zero maximum cannot divide by zero. Bounds are strict:
		// a ratio of exactly 0.70 gives phase 2.
		float ratio = this.m_21223_() / Math.max(1F, this.m_21233_());
		int newPhase;
		if (ratio > 0.70F) {
			newPhase = 1;
		} else if (ratio > 0.40F) {
			newPhase = 2;
		} else if (ratio > 0.15F) {
			newPhase = 3;
		} else {
			newPhase = 4;
		}
		// The sound and applyPhase run only when the band changes, and phase can also drop back if
		// the ratio rises.
		if (newPhase != this.phase) {
			this.phase = newPhase;
			this.playAntinullSound(level, this, "phase_format", SoundSource.HOSTILE, 1.15F, 1.0F);
			this.applyPhase(level);
		}
	}

}
