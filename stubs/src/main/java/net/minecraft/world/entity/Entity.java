// Stand-in for the game's class net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** No physics: velocity is stored and read back; the position changes only by setPos/moveTo/teleportTo. */
public abstract class Entity {
    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    public boolean f_19794_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    public boolean f_19812_;
    public boolean f_19864_;

    private final int id = NEXT_ID.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private EntityDimensions dimensions;
    private boolean silent;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean invisible;
    private boolean sprinting;
    private boolean customNameVisible;
    private Component customName;
    private float maxUpStep;
    private RemovalReason removalReason;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected void m_8097_() {
    }

    /**
     * Only counts the tick and refreshes tracking; the game's tick runs baseTick, with fire,
     * portal and fluid handling.
     */
    public void m_8119_() {
        f_19797_++;
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.updateTracking(this);
        }
    }

    // --- identity and state ---

    /** Stand-in: unique per entity. */
    public int getId() {
        return id;
    }

    public EntityType<?> getType() {
        return type;
    }

    /** The synced values (for mirroring them to a client copy). */
    public SynchedEntityData getEntityData() {
        return f_19804_;
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public DamageSources m_269291_() {
        return DAMAGE_SOURCES;
    }

    /** Forge's per-entity data tag. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /**
     * Gives null, whereas the game builds a spawn packet for clients.
     */
    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            level.removeEntity(this);
        }
    }

    public final void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    public void m_6074_() {
        m_142687_(RemovalReason.KILLED);
    }

    // --- position, rotation and movement ---

    public final double m_20185_() {
        return x;
    }

    public final double m_20186_() {
        return y;
    }

    public final double m_20189_() {
        return z;
    }

    public double m_20188_() {
        return y + dimensions.height() * 0.85F;
    }

    public final Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Only sets the position; the game's teleport also moves passengers along.
     */
    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public void m_5616_(float yHeadRot) {
    }

    public void m_5618_(float yBodyRot) {
    }

    /** The unit vector the entity looks along. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
        f_19812_ = true;
    }

    /** Pushes two overlapping entities apart a little. */
    public void m_7334_(Entity other) {
        // Leaves out the game's checks for noPhysics, a shared vehicle and riders, so any two
        // entities push each other here.
        double dx = other.x - x;
        double dz = other.z - z;
        double max = Math.max(Math.abs(dx), Math.abs(dz));
        if (max >= 0.01D) {
            double d = Math.sqrt(max);
            double scale = Math.min(1.0D, 1.0D / d) * 0.05D / d;
            m_5997_(-dx * scale, 0.0D, -dz * scale);
            other.m_5997_(dx * scale, 0.0D, dz * scale);
        }
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Standing on a block with a collision shape just below the feet. */
    public boolean m_20096_() {
        // Computed from the block below, not the flag the game's movement sets each tick.
        BlockPos below = BlockPos.m_274561_(x, y - 0.01D, z);
        return !level.m_8055_(below).m_60812_(level, below).m_83281_();
    }

    /**
     * Always false; the game checks for contact with water.
     */
    public boolean m_20069_() {
        return false;
    }

    /**
     * Always false; the game reports whether the entity rides a vehicle.
     */
    public boolean m_20159_() {
        return false;
    }

    public void m_274367_(float maxUpStep) {
        this.maxUpStep = maxUpStep;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    // --- size ---

    public EntityDimensions m_6972_(Pose pose) {
        return type.getDimensions();
    }

    /**
     * Always uses the standing pose, while the game uses the entity's current pose.
     */
    public void m_6210_() {
        dimensions = m_6972_(Pose.STANDING);
    }

    public float m_20205_() {
        return dimensions.width();
    }

    public float m_20206_() {
        return dimensions.height();
    }

    public final AABB m_20191_() {
        double half = dimensions.width() / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + dimensions.height(), z + half);
    }

    // --- flags ---

    public boolean m_20067_() {
        return silent;
    }

    public void m_20225_(boolean silent) {
        this.silent = silent;
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void m_6593_(Component name) {
        this.customName = name;
    }

    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean m_6052_() {
        return customNameVisible && customName != null;
    }

    public boolean m_5833_() {
        return false;
    }

    public double m_6049_() {
        return 0.0D;
    }

    public boolean m_6063_() {
        return true;
    }

    public boolean m_6072_() {
        return true;
    }

    public boolean m_6128_() {
        return false;
    }

    // --- damage ---

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** Removed entities take nothing; invulnerable ones take only the generic kill. */
    public boolean m_6673_(DamageSource source) {
        // Only generic kill gets through here; the game lets every type in its
        // bypasses-invulnerability tag through, and creative players too.
        return m_213877_() || invulnerable && !source.m_276093_(DamageTypes.GENERIC_KILL);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    // --- hooks ---

    public void m_6457_(ServerPlayer player) {
    }

    public void m_6452_(ServerPlayer player) {
    }

    public void m_7822_(byte id) {
    }

    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + id + "[" + String.format("%.2f, %.2f, %.2f", x, y, z) + "]";
    }
}
