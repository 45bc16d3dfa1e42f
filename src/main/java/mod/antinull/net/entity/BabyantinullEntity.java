/*
 * Defines a hostile mob whose attacks, targeting, AI and sounds are each gated by EntitySettings
 * switches keyed on "babyantinull". On each tick, m_8107_ reapplies the mob settings while m_5776_
 * is false, then counts down three cooldowns. While a living player target stays within 32 blocks,
 * it runs handleAgility, whose strafe, jump and dodge moves each overwrite motion through
 * m_20334_. Those cooldown counters are shared by the tick, the moves and save/load. m_6469_
 * refuses damage from non-player entities, and createAttributes reads the same settings keys with
 * clamped ranges.
 */
package mod.antinull.net.entity;

import java.util.Random;

import mod.antinull.net.EntitySettings;
import mod.antinull.net.init.AntinullModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

public class BabyantinullEntity extends Monster {
	/**
	 * Supplies every random roll in handleAgility and the three move methods.
	 */
	private final Random random = new Random();
	/**
	 * Starts at -1 before the first settings pass; each tick passes the last value into
	 * applyMobSettings and stores what it returns.
	 */
	private long entitySettingsRevision = -1L;
	/**
	 * Counts down one per tick in decrementCooldowns; a move is only considered once its counter
	 * is 0 or less.
	 */
	private int strafeCooldown;
	private int jumpCooldown;
	private int dodgeCooldown;
	/**
	 * Given a random sign before every strafe, so the starting 1 is never used for movement.
	 */
	private int strafeDirection = 1;

	private static final double MAX_TARGET_DISTANCE = 32.0D;
	/**
	 * Each cooldown is MIN plus nextInt(MAX_RANDOM): strafe 10 to 18 ticks, jump 16 to 23, dodge
	 * 10 to 16.
	 */
	private static final int MIN_STRAFE_COOLDOWN = 10;
	private static final int MAX_STRAFE_RANDOM = 9;
	private static final int MIN_JUMP_COOLDOWN = 16;
	private static final int MAX_JUMP_RANDOM = 8;
	private static final int MIN_DODGE_COOLDOWN = 10;
	private static final int MAX_DODGE_RANDOM = 7;

	/**
	 * Spawn-message constructor delegates to the main one with the registered BABYANTINULL type.
	 */
	public BabyantinullEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(AntinullModEntities.BABYANTINULL.get(), world);
	}

	public BabyantinullEntity(EntityType<BabyantinullEntity> type, Level world) {
		super(type, world);
		m_274367_(0.5f);
		f_21364_ = 1;
		m_21557_(false);
		m_6210_();
	}

		@Override
		public boolean m_5545_(LevelAccessor level, MobSpawnType spawnReason) {
				// Never spawns naturally; other spawn reasons use the default rules.
				if (spawnReason == MobSpawnType.NATURAL)
						return false;
				return super.m_5545_(level, spawnReason);
		}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_8099_() {
		super.m_8099_();
		this.f_21345_.m_25352_(0, new FloatGoal(this));
		// Melee attacks can start or continue only while attacks are enabled for this mob,
		// rechecked every time the goal is polled.
		this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2D, true) {
			@Override
			public boolean m_8036_() {
				return EntitySettings.areAttacksEnabled("babyantinull") && super.m_8036_();
			}

			@Override
			public boolean m_8045_() {
				return EntitySettings.areAttacksEnabled("babyantinull") && super.m_8045_();
			}

			@Override
			protected double m_6639_(LivingEntity entity) {
				// Reach grows with both widths: a width of 0.5 against a target width of 0.6 gives
				// 0.25 + 0.6 + 1.0 = 1.85.
				double width = this.f_25540_.m_20205_();
				return width * width + entity.m_20205_() + 1.0D;
			}
		});
		this.f_21345_.m_25352_(6, new RandomStrollGoal(this, 1.1D));
		this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

		// Retaliation starts and continues only when attacks are enabled and m_21188_ returns a
		// Player, so non-player attackers are never retargeted here.
		this.f_21346_.m_25352_(1, new HurtByTargetGoal(this) {
			@Override
			public boolean m_8036_() {
				return EntitySettings.areAttacksEnabled("babyantinull")
						&& BabyantinullEntity.this.m_21188_() instanceof Player && super.m_8036_();
			}

			@Override
			public boolean m_8045_() {
				return EntitySettings.areAttacksEnabled("babyantinull")
						&& BabyantinullEntity.this.m_21188_() instanceof Player && super.m_8045_();
			}
		});
		// The only proactive target search is for players, under the same attacks switch.
		this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true) {
			@Override
			public boolean m_8036_() {
				return EntitySettings.areAttacksEnabled("babyantinull") && super.m_8036_();
			}

			@Override
			public boolean m_8045_() {
				return EntitySettings.areAttacksEnabled("babyantinull") && super.m_8045_();
			}
		});
	}

	@Override
	public void m_8107_() {
		// Settings are pushed before the superclass tick; the defaults passed match those in
		// createAttributes, with 32 as the distance limit.
		if (!this.m_9236_().m_5776_()) {
			this.entitySettingsRevision = EntitySettings.applyMobSettings(this, "babyantinull", 3.0D, 0.36D, 0.5D,
					0.0D, 0.0D, MAX_TARGET_DISTANCE, this.entitySettingsRevision);
		}
		super.m_8107_();
		if (this.m_9236_().m_5776_())
			return;

		// Cooldowns tick down before the AI and attack checks, so they keep expiring even while
		// behaviour is switched off.
		this.decrementCooldowns();
		// Disabled AI and disabled attacks are handled alike: navigation stops, the target is
		// cleared and m_6858_ gets false.
		if (!EntitySettings.isEntityAiEnabled("babyantinull")) {
			this.m_21573_().m_26573_();
			this.m_6710_(null);
			this.m_6858_(false);
			return;
		}
		if (!EntitySettings.areAttacksEnabled("babyantinull")) {
			this.m_21573_().m_26573_();
			this.m_6710_(null);
			this.m_6858_(false);
			return;
		}

		LivingEntity target = this.m_5448_();
		// A dead, m_5833_ or m_213877_ player is ignored without clearing the target; only m_6858_
		// is reset.
		if (target instanceof Player player && player.m_6084_() && !player.m_5833_()
				&& !player.m_213877_()) {
			double distance = this.m_20270_(player);
			// Drops the target past 32 blocks, the same limit m_6785_ uses.
			if (distance > MAX_TARGET_DISTANCE) {
				this.m_6710_(null);
				this.m_21573_().m_26573_();
				this.m_6858_(false);
				return;
			}

			this.m_21563_().m_24960_(player, 120.0F, 120.0F);
			// True only beyond 5 blocks: at 6.0 it passes true, at 4.0 false.
			this.m_6858_(distance > 5.0D);
			this.handleAgility(player, distance);
		} else {
			this.m_6858_(false);
		}
	}

	private void decrementCooldowns() {
		if (this.strafeCooldown > 0)
			this.strafeCooldown--;
		if (this.jumpCooldown > 0)
			this.jumpCooldown--;
		if (this.dodgeCooldown > 0)
			this.dodgeCooldown--;
	}

	/**
	 * The three checks are independent and can all fire in one tick, e.g. at distance 3.0 with
	 * every cooldown at 0. Each cooldown is reset whenever its range check passes, even if the
	 * chance roll skips the move. Later moves overwrite earlier motion: dodge replaces the
	 * strafe's horizontal push, and jump adds onto whatever horizontal motion is current.
	 */
	private void handleAgility(Player player, double distance) {
		if (distance >= 1.8D && distance <= 7.0D && this.strafeCooldown <= 0) {
			this.strafeCooldown = MIN_STRAFE_COOLDOWN + this.random.nextInt(MAX_STRAFE_RANDOM);
			if (this.random.nextFloat() < 0.80F)
				this.strafeAroundPlayer(player);
		}

		// Jumps only while m_20096_ is true; a blocked path forces the jump, otherwise there is a
		// 10% chance.
		if (distance >= 2.0D && distance <= 5.5D && this.jumpCooldown <= 0 && this.m_20096_()) {
			this.jumpCooldown = MIN_JUMP_COOLDOWN + this.random.nextInt(MAX_JUMP_RANDOM);
			boolean obstacleAhead = this.hasObstacleAhead(player);
			if (obstacleAhead || this.random.nextFloat() < 0.10F)
				this.jumpAtPlayer(player);
		}

		if (distance <= 3.5D && this.dodgeCooldown <= 0) {
			this.dodgeCooldown = MIN_DODGE_COOLDOWN + this.random.nextInt(MAX_DODGE_RANDOM);
			if (this.random.nextFloat() < 0.65F)
				this.dodge(player);
		}
	}

	/**
	 * Pushes sideways along the horizontal perpendicular (-nz, nx) at 0.28, plus 0.10 toward the
	 * player, keeping the current vertical motion. For a player 4 blocks along +x, nx=1 and nz=0,
	 * giving (0.10, y, ±0.28).
	 */
	private void strafeAroundPlayer(Player player) {
		double dx = player.m_20185_() - this.m_20185_();
		double dz = player.m_20189_() - this.m_20189_();
		double distance = Math.sqrt(dx * dx + dz * dz);
		// Guards the divisions below when both stand at the same horizontal spot; the same guard
		// is used in every move.
		if (distance < 0.001D)
			return;

		this.strafeDirection = this.random.nextBoolean() ? 1 : -1;
		double nx = dx / distance;
		double nz = dz / distance;
		double sideX = -nz * this.strafeDirection * 0.28D;
		double sideZ = nx * this.strafeDirection * 0.28D;
		double forwardX = nx * 0.10D;
		double forwardZ = nz * 0.10D;
		this.m_20334_(forwardX + sideX, this.m_20184_().f_82480_, forwardZ + sideZ);
		this.f_19812_ = true;
	}

	private void jumpAtPlayer(Player player) {
		double dx = player.m_20185_() - this.m_20185_();
		double dz = player.m_20189_() - this.m_20189_();
		double distance = Math.sqrt(dx * dx + dz * dz);
		if (distance < 0.001D)
			return;

		double directionX = dx / distance;
		double directionZ = dz / distance;
		// Adds 0.18 toward the player onto the existing horizontal motion and sets vertical motion
		// outright to 0.38. Starting from (0.05, y, 0) with the player along +z, the result is
		// (0.05, 0.38, 0.18).
		this.m_20334_(this.m_20184_().f_82479_ + directionX * 0.18D, 0.38D,
				this.m_20184_().f_82481_ + directionZ * 0.18D);
		this.f_19812_ = true;
	}

	private void dodge(Player player) {
		double dx = player.m_20185_() - this.m_20185_();
		double dz = player.m_20189_() - this.m_20189_();
		double distance = Math.sqrt(dx * dx + dz * dz);
		if (distance < 0.001D)
			return;

		// Unit perpendicular to the line to the player, flipped half the time, then scaled to
		// 0.55. It replaces horizontal motion, with a 0.10 vertical kick only when m_20096_ is
		// true.
		double sideX = -dz / distance;
		double sideZ = dx / distance;
		if (this.random.nextBoolean()) {
			sideX = -sideX;
			sideZ = -sideZ;
		}
		this.m_20334_(sideX * 0.55D, this.m_20096_() ? 0.10D : this.m_20184_().f_82480_, sideZ * 0.55D);
		this.f_19812_ = true;
	}

	private boolean hasObstacleAhead(Player player) {
		double dx = player.m_20185_() - this.m_20185_();
		double dz = player.m_20189_() - this.m_20189_();
		double distance = Math.sqrt(dx * dx + dz * dz);
		if (distance < 0.001D)
			return false;

		// Probes a point 0.8 blocks toward the player at 0.1 above the mob's y, testing that block
		// position and the one from m_7494_.
		double nx = dx / distance;
		double nz = dz / distance;
		double checkX = this.m_20185_() + nx * 0.8D;
		double checkZ = this.m_20189_() + nz * 0.8D;
		BlockPos feetPosition = BlockPos.m_274561_(checkX, this.m_20186_() + 0.1D, checkZ);
		BlockPos upperPosition = feetPosition.m_7494_();
		return this.hasBlockCollision(feetPosition) || this.hasBlockCollision(upperPosition);
	}

	private boolean hasBlockCollision(BlockPos position) {
		// A position counts as blocking when m_83281_ on its collision shape returns false.
		return !this.m_9236_().m_8055_(position).m_60812_(this.m_9236_(), position).m_83281_();
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Damage from a non-player entity, or from a player for whom m_5833_ is true, is refused.
		// Sources whose m_7639_ is null still reach the superclass.
		Entity attacker = source.m_7639_();
		if (attacker != null && !(attacker instanceof Player))
			return false;
		if (attacker instanceof Player p && p.m_5833_())
			return false;
		boolean result = super.m_6469_(source, amount);
		// After damage that lands, a living attacking player becomes the target and is faced at
		// once, provided attacks are enabled.
		if (result && attacker instanceof Player p && p.m_6084_()
				&& EntitySettings.areAttacksEnabled("babyantinull")) {
			this.m_6710_(p);
			this.m_21563_().m_24960_(p, 180.0F, 180.0F);
		}
		return result;
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	@Override
	public boolean m_6785_(double distanceToClosestPlayer) {
		return distanceToClosestPlayer > MAX_TARGET_DISTANCE;
	}

	@Override
	public double m_6049_() {
		return -0.35D;
	}

	@Override
	public SoundEvent m_7975_(DamageSource damagesource) {
		if (!EntitySettings.areSoundsEnabled("babyantinull"))
			return null;
		return ForgeRegistries.SOUND_EVENTS
				.getValue(new ResourceLocation("minecraft", "entity.generic.hurt"));
	}

	@Override
	public SoundEvent m_5592_() {
		if (!EntitySettings.areSoundsEnabled("babyantinull"))
			return null;
		return ForgeRegistries.SOUND_EVENTS
				.getValue(new ResourceLocation("minecraft", "entity.generic.death"));
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		// Only the three cooldowns are saved; strafeDirection and the settings revision start from
		// their field initializers on a loaded entity.
		tag.m_128405_("StrafeCooldown", this.strafeCooldown);
		tag.m_128405_("JumpCooldown", this.jumpCooldown);
		tag.m_128405_("DodgeCooldown", this.dodgeCooldown);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		this.strafeCooldown = tag.m_128451_("StrafeCooldown");
		this.jumpCooldown = tag.m_128451_("JumpCooldown");
		this.dodgeCooldown = tag.m_128451_("DodgeCooldown");
	}

	/**
	 * Empty; calling it has no effect.
	 */
	public static void init() {
	}

	/**
	 * Each configurable attribute is read with a default and clamped range, e.g. max_health
	 * defaults to 3.0 within 1 to 1024. The last two attributes are fixed at 0.0 and 0.10 and
	 * ignore settings.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_,
				EntitySettings.getEntityNumber("babyantinull", "movement_speed", 0.36D, 0.01D, 2.0D));
		builder = builder.m_22268_(Attributes.f_22276_,
				EntitySettings.getEntityNumber("babyantinull", "max_health", 3.0D, 1.0D, 1024.0D));
		builder = builder.m_22268_(Attributes.f_22284_,
				EntitySettings.getEntityNumber("babyantinull", "armor", 0.0D, 0.0D, 100.0D));
		builder = builder.m_22268_(Attributes.f_22285_,
				EntitySettings.getEntityNumber("babyantinull", "armor_toughness", 0.0D, 0.0D, 100.0D));
		builder = builder.m_22268_(Attributes.f_22281_,
				EntitySettings.getEntityNumber("babyantinull", "attack_damage", 0.5D, 0.0D, 2048.0D));
		builder = builder.m_22268_(Attributes.f_22277_,
				EntitySettings.getEntityNumber("babyantinull", "follow_range", 32.0D, 1.0D, 2048.0D));
		builder = builder.m_22268_(Attributes.f_22278_, 0.0D);
		builder = builder.m_22268_(Attributes.f_22282_, 0.10D);
		return builder;
	}
}
