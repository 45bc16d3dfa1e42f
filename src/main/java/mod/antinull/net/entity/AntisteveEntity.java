/*
 * Drives a melee mob that hunts players, all on the server side. Each tick it first refreshes its
 * settings and counts down its cooldowns. It then checks whether it is stuck in blocks or making
 * no progress, and if so teleports beside a player. Next it drops any target that is not a valid
 * player. Otherwise it runs either chase-and-melee or, at or below 30% health, retreat, and these
 * steps share the cooldown counters, trackers and strafe direction held in fields. EntitySettings,
 * queried by the "antisteve" key, gates AI, attacks, particles and sounds, and supplies the
 * attribute values. The five combat cooldowns are written to NBT and read back.
 */
package mod.antinull.net.entity;

import java.util.Random;

import mod.antinull.net.EntitySettings;
import mod.antinull.net.init.AntinullModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

// Player-only hostile mob with survival-style combat and player reactions.
public class AntisteveEntity extends PathfinderMob {
    /**
     * This separate generator feeds every random roll in this class: strafe direction and length,
     * dodge side and the dodge, hop and reaction chances.
     */
    private final Random random = new Random();
    /**
     * Passed into EntitySettings.applyMobSettings each server tick and replaced by what that call
     * returns, starting from -1.
     */
    private long entitySettingsRevision = -1;
    /**
     * Distances are in blocks. attackPlayer allows a further 0.25 of slack, so a swing can land
     * out to 3.5 blocks.
     */
    private static final double ATTACK_RANGE = 3.25;
    private static final double STRAFE_RANGE = 7.0;
    /**
     * Used both as the distance beyond which the target is dropped and as an argument to
     * applyMobSettings.
     */
    private static final double MAX_TARGET_DISTANCE = 32.0;
    private static final double MAX_RECOVERY_PLAYER_DISTANCE = 64.0;
    /**
     * Cooldowns are counted in server ticks. At 20 ticks per second, 12 ticks is 0.6 seconds
     * between swings.
     */
    private static final int ATTACK_COOLDOWN = 12;
    private static final int JUMP_COOLDOWN = 14;
    private static final int DODGE_COOLDOWN = 16;
    private static final int STRAFE_COOLDOWN = 12;
    private static final int REACTION_COOLDOWN = 8;
    /**
     * Recovery starts after 8 consecutive ticks overlapping collision shapes or 40 ticks of
     * stalled movement. After any attempt it waits 30 ticks before trying again.
     */
    private static final int WALL_RECOVERY_THRESHOLD = 8;
    private static final int STUCK_RECOVERY_THRESHOLD = 40;
    private static final int RECOVERY_RETRY_COOLDOWN = 30;
    /**
     * Candidate spots lie 2 to 8 blocks from the player horizontally, and from 5 above to 8 below
     * the player's block height.
     */
    private static final int RECOVERY_SEARCH_RADIUS = 8;

    private int attackCooldown;
    private int jumpCooldown;
    private int dodgeCooldown;
    private int strafeCooldown;
    private int reactionCooldown;
    /**
     * Counts consecutive ticks inside collision shapes; it resets to zero on the first tick the
     * box is clear.
     */
    private int insideWallTicks;
    /**
     * Counts ticks spent stalled while it should be moving; updateObstructionTracking decides when
     * this counter holds, grows or resets.
     */
    private int noProgressTicks;
    private int recoveryCooldown;
    /**
     * Holds the X/Z of the previous tick. It is false until the first tracked tick, so that first
     * tick measures zero movement.
     */
    private double lastTrackedX;
    private double lastTrackedZ;
    private boolean hasTrackedPosition;
    /**
     * Always 1 or -1, and it flips the sideways component of strafing; it is rerolled only when
     * strafeCooldown has run out.
     */
    private int strafeDirection = 1;
    /**
     * Set true while a valid player is engaged, and cleared by every branch that gives up on
     * combat.
     */
    private boolean combatMode;
    private boolean retreatMode;

    // Spawn-packet constructor used by Forge entity registration.
    public AntisteveEntity(PlayMessages.SpawnEntity packet, Level world) {
        // Delegates to the main constructor with the registered type, so a spawn-packet instance
        // gets the same setup and gear.
        this(AntinullModEntities.ANTISTEVE.get(), world);
    }

    // Initializes step height, experience, name and the default loadout.
    public AntisteveEntity(EntityType<AntisteveEntity> type, Level world) {
        super(type, world);
        this.m_274367_(0.6F);
        this.f_21364_ = 100;
        this.m_21557_(false);
        this.m_21530_();
        this.m_6593_(Component.m_237113_("Anti-Steve"));
        this.m_20340_(true);
        this.m_6210_();
        // Both gear helpers run on every construction path, so each instance starts equipped.
        this.equipSword();
        this.equipArmor();
    }

    // Equips an enchanted sword and prevents it from dropping.
    private void equipSword() {
        ItemStack sword = new ItemStack(Items.f_42393_);
        sword.m_41663_(Enchantments.f_44977_, 1);
        sword.m_41663_(Enchantments.f_44980_, 2);
        sword.m_41663_(Enchantments.f_44986_, 3);
        this.m_8061_(EquipmentSlot.MAINHAND, sword);
        // A drop chance of 0.0 for the main hand keeps the sword out of death drops.
        this.m_21409_(EquipmentSlot.MAINHAND, 0.0f);
    }

    // Equips a full set of enchanted armor that never drops.
    private void equipArmor() {
        ItemStack helmet = this.createNetheriteArmor(new ItemStack(Items.f_42480_));
        ItemStack chestplate = this.createNetheriteArmor(new ItemStack(Items.f_42481_));
        ItemStack leggings = this.createNetheriteArmor(new ItemStack(Items.f_42482_));
        ItemStack boots = this.createNetheriteArmor(new ItemStack(Items.f_42483_));

        this.m_8061_(EquipmentSlot.HEAD, helmet);
        this.m_8061_(EquipmentSlot.CHEST, chestplate);
        this.m_8061_(EquipmentSlot.LEGS, leggings);
        this.m_8061_(EquipmentSlot.FEET, boots);

        this.m_21409_(EquipmentSlot.HEAD, 0.0f);
        this.m_21409_(EquipmentSlot.CHEST, 0.0f);
        this.m_21409_(EquipmentSlot.LEGS, 0.0f);
        this.m_21409_(EquipmentSlot.FEET, 0.0f);
    }
    
    /**
     * Adds the same two enchantments to whatever stack it is given and returns that same stack,
     * changed in place.
     */
    private ItemStack createNetheriteArmor(ItemStack armor) {
        armor.m_41663_(Enchantments.f_44965_, 3);
        armor.m_41663_(Enchantments.f_44972_, 1);
        return armor;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet lets the client build the entity through the
        // PlayMessages.SpawnEntity constructor.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // Registers the movement goals and the player targeting goal.
    @Override
    protected void m_8099_() {
        super.m_8099_();

        // Lower priority numbers are tried first, so floating outranks strolling and strolling
        // outranks looking around.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(7, new RandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // Player targeting at priority 1 lives in the target selector, apart from the movement
        // goals.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<Player>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                // Checking the setting both when starting and when continuing means that disabling
                // attacks also ends a target hunt already in progress.
                return EntitySettings.areAttacksEnabled("antisteve") && super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return EntitySettings.areAttacksEnabled("antisteve") && super.m_8045_();
            }
        });
    }

    // Server-side combat loop: keeps the AI goals ticking, enforces range/state limits and drives melee behavior.
    @Override
    public void m_8107_() {
        // On the server only, settings are applied before the parent tick, so this tick's AI
        // already runs with the current values.
        if (!this.m_9236_().m_5776_())
            this.entitySettingsRevision = EntitySettings.applyMobSettings(
                this, "antisteve", 20.0D, 0.1D, 1.0D, 0.0D, 0.0D, MAX_TARGET_DISTANCE, this.entitySettingsRevision
            );
        super.m_8107_();
        if (this.m_9236_().m_5776_())
            return;

        // Cooldowns tick down before the AI check, so they keep expiring even while the AI is
        // disabled.
        this.decrementCooldowns();
        // With the AI disabled, the mob stops navigating and sprinting but keeps its target. By
        // contrast, the attacks-disabled branch below also clears the target.
        if (!EntitySettings.isEntityAiEnabled("antisteve")) {
            this.m_21573_().m_26573_();
            this.m_6858_(false);
            this.combatMode = false;
            this.retreatMode = false;
            return;
        }

        this.updateObstructionTracking();
        // Worked case: with recoveryCooldown at 0 and insideWallTicks reaching 8, it looks for a
        // player and tries a teleport. The 30-tick retry wait is set whether or not a player or a
        // spot was found. Only a successful teleport ends the tick early; a failed one falls
        // through to normal combat.
        if (this.recoveryCooldown <= 0 && (this.insideWallTicks >= WALL_RECOVERY_THRESHOLD || this.noProgressTicks >= STUCK_RECOVERY_THRESHOLD)) {
            Player recoveryPlayer = this.findRecoveryPlayer();
            if (recoveryPlayer != null) {
                boolean recovered = this.teleportToNearbySurface(recoveryPlayer);
                this.recoveryCooldown = RECOVERY_RETRY_COOLDOWN;
                if (recovered)
                    return;
            } else {
                this.recoveryCooldown = RECOVERY_RETRY_COOLDOWN;
            }
        }

        LivingEntity target = this.m_5448_();
        // A null target also fails this pattern test, so having no target resets the combat state.
        if (!(target instanceof Player player)) {
            this.combatMode = false;
            this.retreatMode = false;
            this.m_6858_(false);
            return;
        }

        if (!player.m_6084_() || player.m_5833_() || this.m_20270_(player) > MAX_TARGET_DISTANCE) {
            this.m_6710_(null);        // Only target real surviving players.
            this.combatMode = false;
            this.retreatMode = false;
            this.m_6858_(false);
            this.m_21573_().m_26573_();
            return;
        }

        // When attacks are disabled, the target is cleared as well, so the targeting goal, which
        // is gated the same way, cannot simply pick it again.
        if (!EntitySettings.areAttacksEnabled("antisteve")) {
            this.m_6710_(null);
            this.m_6858_(false);
            this.combatMode = false;
            this.retreatMode = false;
            this.m_21573_().m_26573_();
            return;
        }

        this.combatMode = true;
        this.m_21563_().m_24960_(player, 90.0f, 90.0f);
        double distance = this.m_20270_(player);
        // Example: with a maximum of 20 and health at 6, the ratio is 0.3 and the mob retreats; at
        // 6.5 it is 0.325 and the mob keeps chasing. The maximum comes from settings, so the
        // threshold scales with it.
        double healthRatio = (double) this.m_21223_() / this.m_21233_();
        if (healthRatio <= 0.3D) {
            this.retreatMode = true;
            this.handleRetreat(player);
            return;
        }

        this.retreatMode = false;     // Above the retreat threshold the clone stays in chase mode.
        this.handleCombat(player, distance);
    }

    // Ticks down all survival-style action cooldowns once per server tick.
    private void decrementCooldowns() {
        // Each counter stops at zero, so a value of 0 or below always means the action is ready.
        if (this.attackCooldown > 0)
            this.attackCooldown--;
        if (this.jumpCooldown > 0)
            this.jumpCooldown--;
        if (this.dodgeCooldown > 0)
            this.dodgeCooldown--;
        if (this.strafeCooldown > 0)
            this.strafeCooldown--;
        if (this.reactionCooldown > 0)
            this.reactionCooldown--;
        if (this.recoveryCooldown > 0)
            this.recoveryCooldown--;
    }

    /**
     * The movement threshold of 0.0009 squared is 0.03 blocks per tick. Stalling counts only when
     * the target is alive and more than 4 blocks away (a squared distance over 16), a path is
     * still active and the mob is on the ground. The counter resets on real movement or a finished
     * path. In other cases, such as being airborne, it keeps its value rather than resetting.
     */
    private void updateObstructionTracking() {
        double currentX = this.m_20185_();
        double currentZ = this.m_20189_();
        if (!this.hasTrackedPosition) {
            this.lastTrackedX = currentX;
            this.lastTrackedZ = currentZ;
            this.hasTrackedPosition = true;
        }

        double dx = currentX - this.lastTrackedX;
        double dz = currentZ - this.lastTrackedZ;
        double horizontalMovementSquared = dx * dx + dz * dz;
        this.lastTrackedX = currentX;
        this.lastTrackedZ = currentZ;

        if (this.isInsideSolidBlocks())
            this.insideWallTicks++;
        else
            this.insideWallTicks = 0;

        LivingEntity target = this.m_5448_();
        boolean shouldBeMoving = target != null && target.m_6084_() && this.m_20280_(target) > 16.0D && !this.m_21573_().m_26571_() && this.m_20096_();
        if (shouldBeMoving && horizontalMovementSquared < 0.0009D)
            this.noProgressTicks++;
        else if (horizontalMovementSquared >= 0.0009D || this.m_21573_().m_26571_())
            this.noProgressTicks = 0;
    }

    private boolean isInsideSolidBlocks() {
        // Stops at the first collision shape overlapping the bounding box, so any overlap at all
        // counts as being inside solid blocks.
        return this.m_9236_().m_186434_(this, this.m_20191_()).iterator().hasNext();
    }

    private Player findRecoveryPlayer() {
        // The current target is preferred while alive, not a spectator and not removed. Otherwise
        // the nearest player within 64 blocks is used, under the same checks, and null is returned
        // when neither passes.
        LivingEntity currentTarget = this.m_5448_();     // First try current target
        if (currentTarget instanceof Player player) {
            if (player.m_6084_() && !player.m_5833_() && !player.m_213877_())
                return player;
        }
        Player nearestPlayer = this.m_9236_().m_45930_(this, MAX_RECOVERY_PLAYER_DISTANCE);
        if (nearestPlayer != null && nearestPlayer.m_6084_() && !nearestPlayer.m_5833_() && !nearestPlayer.m_213877_())
            return nearestPlayer;
        return null;
    }

    private boolean teleportToNearbySurface(Player player) {
        if (this.m_9236_().m_5776_() || player == null || !player.m_6084_())
            return false;     // Safety: server-side only

        BlockPos playerPosition = player.m_20183_();
        double playerX = player.m_20185_();
        double playerY = player.m_20186_();
        double playerZ = player.m_20189_();
        double bestX = 0.0D;
        double bestY = 0.0D;
        double bestZ = 0.0D;
        double bestDistanceSquared = Double.MAX_VALUE;
        boolean foundSafePosition = false;
        int baseY = playerPosition.m_123342_();
        // Of all safe spots, it keeps the one closest in 3D to the player's exact position.
        // Examples: offset (1,1) gives 2, under 4, so it is skipped; (2,0) gives 4 and is kept;
        // (6,6) gives 72, over 64, so it is skipped.
        for (int offsetX = -RECOVERY_SEARCH_RADIUS; offsetX <= RECOVERY_SEARCH_RADIUS; offsetX++) {
            for (int offsetZ = -RECOVERY_SEARCH_RADIUS; offsetZ <= RECOVERY_SEARCH_RADIUS; offsetZ++) {
                double horizontalDistanceSquared = offsetX * offsetX + offsetZ * offsetZ;     // Skip candidates too close to the player or outside the search radius.
                if (horizontalDistanceSquared < 4.0D || horizontalDistanceSquared > RECOVERY_SEARCH_RADIUS * RECOVERY_SEARCH_RADIUS)
                    continue;

                // Adding 0.5 centres the candidate in its block column.
                double candidateX = playerPosition.m_123341_() + offsetX + 0.5D;
                double candidateZ = playerPosition.m_123343_() + offsetZ + 0.5D;
                // Each column is scanned top-down from +5 to -8. A candidate not strictly closer
                // than the current best skips the costlier safety check, so on ties the first one
                // found wins.
                for (int verticalOffset = 5; verticalOffset >= -RECOVERY_SEARCH_RADIUS; verticalOffset--) {
                    int candidateY = baseY + verticalOffset;
                    double dy = candidateY - playerY;
                    double distanceSquared = (candidateX - playerX) * (candidateX - playerX) + dy * dy + (candidateZ - playerZ) * (candidateZ - playerZ);
                    if (distanceSquared >= bestDistanceSquared)
                        continue;
                    if (this.isSafeSurface(candidateX, candidateY, candidateZ)) {
                        bestX = candidateX;
                        bestY = candidateY;
                        bestZ = candidateZ;
                        bestDistanceSquared = distanceSquared;
                        foundSafePosition = true;
                    }
                }
            }
        }
        if (!foundSafePosition)
            return false;

        // After moving, it zeroes velocity and sets f_19812_, as the strafe code does to apply
        // velocity at once. It resets both stall counters and reseeds the tracked position, so the
        // jump is not measured as movement on the next tick, and it re-targets the player.
        this.m_21573_().m_26573_();
        this.m_6021_(bestX, bestY, bestZ);
        this.m_20334_(0.0D, 0.0D, 0.0D);
        this.f_19812_ = true;
        this.insideWallTicks = 0;
        this.noProgressTicks = 0;
        this.lastTrackedX = bestX;
        this.lastTrackedZ = bestZ;
        this.hasTrackedPosition = true;
        this.m_6710_(player);
        return true;
    }

    private boolean isSafeSurface(double x, int y, double z) {
        BlockPos feetPosition = BlockPos.m_274561_(x, y, z);
        BlockPos groundPosition = feetPosition.m_7495_();
        // The feet and ground positions must both pass the level's m_46805_ check before their
        // blocks are read.
        if (!this.m_9236_().m_46805_(feetPosition) || !this.m_9236_().m_46805_(groundPosition))
            return false;

        BlockState groundState = this.m_9236_().m_8055_(groundPosition);
        // The ground block must pass the sturdiness test on its upward face, so the mob stands on
        // a full top.
        if (!groundState.m_60783_(this.m_9236_(), groundPosition, Direction.UP))
            return false;

        // Example: a height of 1.8 rounds up to 2, so the feet block and the one above are both
        // checked for fluid. The result is never below 1.
        int occupiedBlockHeight = Math.max(1, (int) Math.ceil(this.m_20206_()));
        for (int yOffset = 0; yOffset < occupiedBlockHeight; yOffset++) {
            BlockPos occupiedPosition = feetPosition.m_6630_(yOffset);
            if (!this.m_9236_().m_46805_(occupiedPosition))
                return false;
            if (!this.m_9236_().m_6425_(occupiedPosition).m_76178_())     // Reject positions containing any fluid.
                return false;
        }

        double halfWidth = this.m_20205_() / 2.0D;
        // The final test uses a box of the mob's own width and height placed at the candidate. A
        // width of 0.6 gives a half-width of 0.3 on each side of the centred X/Z.
        AABB candidateBox = new AABB(x - halfWidth, y, z - halfWidth, x + halfWidth, (double) y + this.m_20206_(), z + halfWidth);
        return this.m_9236_().m_45756_(this, candidateBox);
    }

    // Simple micro-AI for pursuit, anti-stuck movement and close-range survival actions.
    private void handleCombat(Player player, double distance) {
        // Beyond 3.25 blocks it paths to the player at speed 1.20 when over 5 blocks away, or 1.05
        // otherwise. Inside that range it stops pathing and stands its ground.
        if (distance > ATTACK_RANGE) {     // Sprint only when farther than five blocks.
            this.m_6858_(distance > 5.0D);
            this.m_21573_().m_5624_(player, distance > 5.0D ? 1.20D : 1.05D);
            // An obstacle jump sets jumpCooldown, which also blocks the random hop further down in
            // the same tick.
            if (this.m_20096_() && this.jumpCooldown <= 0 && this.hasObstacleAhead(player)) {
                this.performJump();
                this.jumpCooldown = JUMP_COOLDOWN;
            }
        } else {
            this.m_6858_(false);
            this.m_21573_().m_26573_();
        }

        // Several actions can fire in one tick in this order. A later velocity write replaces an
        // earlier one, so a dodge overrides this strafe's horizontal motion. A hop keeps the
        // current horizontal motion and only sets vertical speed.
        if (distance <= STRAFE_RANGE && distance >= 2.3D)
            this.strafeAroundPlayer(player);
        // Within 6 blocks and with the dodge ready, each tick has a 10% chance. A hop within 4.5
        // blocks has a 20% chance.
        if (distance <= 6.0D && this.dodgeCooldown <= 0 && this.random.nextFloat() < 0.10f) {
            this.dodge(player);
            this.dodgeCooldown = DODGE_COOLDOWN;
        }
        if (distance <= 4.5D && this.jumpCooldown <= 0 && this.m_20096_() && this.random.nextFloat() < 0.20f) {
            this.performJump();
            this.jumpCooldown = JUMP_COOLDOWN;
        }
        if (distance <= ATTACK_RANGE && this.attackCooldown <= 0) {
            this.attackPlayer(player);
            this.attackCooldown = ATTACK_COOLDOWN;
        }
    }

    // Performs a short forward block-collision probe before issuing another jump.
    private boolean hasObstacleAhead(Player player) {
        // It probes 0.8 blocks toward the player at 0.1 above the feet, checking that block and
        // the one above it. It returns false when the player is almost straight overhead, which
        // also avoids dividing by zero.
        double dx = player.m_20185_() - this.m_20185_();
        double dz = player.m_20189_() - this.m_20189_();
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        if (horizontalDistance < 0.001D)
            return false;

        double nx = dx / horizontalDistance;
        double nz = dz / horizontalDistance;
        double checkX = this.m_20185_() + nx * 0.8D;
        double checkZ = this.m_20189_() + nz * 0.8D;
        BlockPos feetPosition = BlockPos.m_274561_(checkX, this.m_20186_() + 0.1D, checkZ);
        BlockPos upperPosition = feetPosition.m_7494_();
        return this.hasBlockCollision(feetPosition) || this.hasBlockCollision(upperPosition);
    }

    // Collision helper that treats any non-empty collision shape as blocking terrain.
    private boolean hasBlockCollision(BlockPos position) {
        BlockState state = this.m_9236_().m_8055_(position);
        // Any non-empty collision shape counts, so slabs, fences and other partial blocks also
        // trigger a jump.
        return !state.m_60812_(this.m_9236_(), position).m_83281_();
    }

    // Attacks the tracked player and adds optional particles on eligible critical hits.
    private void attackPlayer(Player player) {
        // Range is checked again here with 0.25 of slack, so an attack ordered at 3.25 still lands
        // if the player drifted slightly.
        if (!player.m_6084_() || this.m_20270_(player) > ATTACK_RANGE + 0.25D)
            return;
        this.m_6674_(InteractionHand.MAIN_HAND);     // Swing the sword for immersion
        boolean hit = this.m_7327_(player);
        if (!hit)
            return;     // Don't proceed if attack was unsuccessful

        // Check if this was a critical hit (falling, not on ground, not in water)
        boolean critical = !this.m_20096_() &&
                          this.m_20184_().f_82480_ < 0.0D &&
                          !this.m_20069_() &&
                          !this.m_20159_() &&
                          !this.m_6147_();
        // Particles are only spawned on a server level: 12 of them around the player's chest
        // height, with the given spread and speed.
        if (critical && EntitySettings.areParticlesEnabled("antisteve") && this.m_9236_() instanceof ServerLevel serverLevel)
            serverLevel.m_8767_(ParticleTypes.f_123797_, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 12, 0.25D, 0.35D, 0.25D, 0.15D);
    }

    // Initiates or continues a side-step around the player to make the melee behavior less mechanical.
    private void strafeAroundPlayer(Player player) {
        if (this.strafeCooldown <= 0) {
            // The new cooldown is 12 plus 0 to 11, so a strafe direction holds for 12 to 23 ticks.
            this.strafeDirection = this.random.nextBoolean() ? 1 : -1;
            this.strafeCooldown = STRAFE_COOLDOWN + this.random.nextInt(12);
        }

        double dx = player.m_20185_() - this.m_20185_();
        double dz = player.m_20189_() - this.m_20189_();
        double distance = Math.max(0.001D, Math.sqrt(dx * dx + dz * dz));
        double nx = dx / distance;
        double nz = dz / distance;
        // (-nz, nx) is the direction-to-player turned 90 degrees. Example: with the player due
        // east (nx 1, nz 0) and direction 1, velocity becomes (0.1, vy, 0.25), creeping in while
        // circling. Vertical speed is kept.
        double sideX = -nz * this.strafeDirection * 0.25D;
        double sideZ = nx * this.strafeDirection * 0.25D;
        this.m_20334_(nx * 0.1D + sideX, this.m_20184_().f_82480_, nz * 0.1D + sideZ);
        this.f_19812_ = true;     // Ensure velocity is applied immediately
    }

    // Applies a quick lateral burst, typically after being hit or while closing distance.
    private void dodge(Player player) {
        double dx = player.m_20185_() - this.m_20185_();
        double dz = player.m_20189_() - this.m_20189_();
        // The 0.001 floor prevents dividing by zero when standing exactly at the player's X/Z.
        double distance = Math.max(0.001D, Math.sqrt(dx * dx + dz * dz));
        double direction = this.random.nextBoolean() ? 1.0D : -1.0D;
        double sideX = (-dz / distance) * direction;
        double sideZ = (dx / distance) * direction;
        // The push is purely sideways at 0.75, with no motion toward the player. A small 0.16 lift
        // is added only when on the ground. Callers, not this method, set dodgeCooldown.
        this.m_20334_(sideX * 0.75D, this.m_20096_() ? 0.16D : this.m_20184_().f_82480_, sideZ * 0.75D);
        this.f_19812_ = true;
    }

    // Small vanilla-like hop used to break line blocking and simulate better player avoidance.
    private void performJump() {
        if (!this.m_20096_())
            return;
        // Only vertical speed is replaced with 0.42, and the horizontal motion from strafing or a
        // dodge carries through.
        this.m_20334_(this.m_20184_().f_82479_, 0.42D, this.m_20184_().f_82481_);
        this.f_19812_ = true;
    }

    // Low-health survival mode: back away and occasionally jump or dodge away.
    private void handleRetreat(Player player) {
        // The direction here points away from the player. It paths to a spot 12 blocks further
        // along it at speed 1.2, and also pushes directly at 0.3 so the backing off starts at
        // once.
        double dx = this.m_20185_() - player.m_20185_();
        double dz = this.m_20189_() - player.m_20189_();
        double distance = Math.max(0.001D, Math.sqrt(dx * dx + dz * dz));
        double nx = dx / distance;
        double nz = dz / distance;
        this.m_6858_(true);
        this.m_21573_().m_26519_(this.m_20185_() + nx * 12.0D, this.m_20186_(), this.m_20189_() + nz * 12.0D, 1.2D);
        this.m_20334_(nx * 0.3D, this.m_20184_().f_82480_, nz * 0.3D);
        this.f_19812_ = true;     // Ensure velocity is applied immediately

        // Retreat hops use a 15% chance and a 20-tick cooldown, longer than the usual 14.
        if (this.m_20096_() && this.jumpCooldown <= 0 && this.random.nextFloat() < 0.15f) {
            this.performJump();
            this.jumpCooldown = 20;
        }

        // There is no random roll here, so within 4 blocks it dodges every time the dodge cooldown
        // allows.
        if (distance < 4.0D && this.dodgeCooldown <= 0) {
            this.dodge(player);
            this.dodgeCooldown = DODGE_COOLDOWN;
        }
    }

    // Ignores damage from Antinull entities and reacts to player attacks with occasional dodges.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity attacker = source.m_7639_();
        if (attacker instanceof AntinullEntity)     // Never receive damage from Antinull
            return false;

        // reactionCooldown restarts on every player hit once it is ready, even when no dodge is
        // rolled. This limits it to one 20% roll per 8 ticks, and the dodge happens before the
        // parent applies damage.
        if (EntitySettings.areAttacksEnabled("antisteve") && attacker instanceof Player player && this.reactionCooldown <= 0) {
            this.reactionCooldown = REACTION_COOLDOWN;
            if (this.random.nextFloat() < 0.20f) {
                this.dodge(player);
                this.dodgeCooldown = DODGE_COOLDOWN;
            }
        }
        return super.m_6469_(source, amount);
    }

    // Prevents push logic from affecting Antinull entities directly.
    @Override
    public void m_7334_(Entity entity) {
        if (entity instanceof AntinullEntity)
            return;
        super.m_7334_(entity);
    }

    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    // Despawn rules are disabled for this entity.
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // Returning false whatever the distance means it is never removed for being far from
        // players.
        return false;
    }

    // Riding offset matching a player.
    public double m_6049_() {
        return -0.35D;
    }

    // Damage sound uses the generic hurt event.
    public SoundEvent m_7975_(DamageSource source) {
        // A ResourceLocation with no namespace resolves to the "minecraft" namespace, so this
        // looks up the vanilla hurt sound. Returning null when sounds are disabled follows the
        // existing convention for silence.
        if (!EntitySettings.areSoundsEnabled("antisteve"))     // Check if sounds are enabled
            return null;     // Return null to disable sound
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
    }

    // Death sound uses the generic death event.
    public SoundEvent m_5592_() {
        if (!EntitySettings.areSoundsEnabled("antisteve"))     // Check if sounds are enabled
            return null;     // Return null to disable sound
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
    }

    // Persists short cooldowns so clone behavior survives save/load cycles.
    @Override
    public void m_7380_(CompoundTag tag) {
        // Only the five combat cooldowns are stored. The recovery cooldown, stall trackers, strafe
        // direction and mode flags start fresh after a load.
        super.m_7380_(tag);
        tag.m_128405_("AttackCooldown", this.attackCooldown);
        tag.m_128405_("JumpCooldown", this.jumpCooldown);
        tag.m_128405_("DodgeCooldown", this.dodgeCooldown);
        tag.m_128405_("StrafeCooldown", this.strafeCooldown);
        tag.m_128405_("ReactionCooldown", this.reactionCooldown);
    }

    // Restores the persisted combat cooldowns from NBT.
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // CompoundTag.getInt yields 0 for a missing key, so saves without these entries load with
        // every cooldown ready.
        this.attackCooldown = tag.m_128451_("AttackCooldown");
        this.jumpCooldown = tag.m_128451_("JumpCooldown");
        this.dodgeCooldown = tag.m_128451_("DodgeCooldown");
        this.strafeCooldown = tag.m_128451_("StrafeCooldown");
        this.reactionCooldown = tag.m_128451_("ReactionCooldown");
    }

    public static void init() {
    }

    // Provides the player-clone stats expected by the melee combat logic.
    public static AttributeSupplier.Builder createAttributes() {
        // Each value comes from EntitySettings with a default and bounds. For example, max_health
        // defaults to 20 and is held between 1 and 1024. The defaults are the same numbers passed
        // to applyMobSettings in the tick, while the two attributes set to 1 and 0 do not go
        // through settings.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, EntitySettings.getEntityNumber("antisteve", "movement_speed", 0.1D, 0.01D, 2D))
                .m_22268_(Attributes.f_22276_, EntitySettings.getEntityNumber("antisteve", "max_health", 20.0D, 1D, 1024D))
                .m_22268_(Attributes.f_22284_, EntitySettings.getEntityNumber("antisteve", "armor", 0.0D, 0D, 100D))
                .m_22268_(Attributes.f_22285_, EntitySettings.getEntityNumber("antisteve", "armor_toughness", 0.0D, 0D, 100D))
                .m_22268_(Attributes.f_22281_, EntitySettings.getEntityNumber("antisteve", "attack_damage", 1.0D, 0D, 2048D))
                .m_22268_(Attributes.f_22282_, 1D)
                .m_22268_(Attributes.f_22278_, 0D)
                .m_22268_(Attributes.f_22277_, EntitySettings.getEntityNumber("antisteve", "follow_range", 32.0D, 1D, 2048D));
    }

}
