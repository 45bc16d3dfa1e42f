// Stand-in for the game's class net.minecraft.world.level.Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A world of entities and blocks: flat ground (stone at y 63 and below, air above) unless a block is
 * set, building height -64 to 320. The particles, sounds and entity events sent are recorded.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create("dimension", "overworld");

    /** A particle effect sent or added. */
    public record Particle(ParticleOptions type, double x, double y, double z, int count) {
    }

    /** A sound played. */
    public record Sound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
    }

    /** An entity event broadcast. */
    public record EntityEvent(Entity entity, byte id) {
    }

    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;
    private static final int GROUND_TOP = 63;

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private final List<EntityEvent> entityEvents = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    protected Level(boolean clientSide) {
        this(f_46428_, clientSide);
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    // --- entities ---

    /** The entities in the level (a live view; iterating it while entities come and go is safe). */
    public List<Entity> getEntities() {
        return Collections.unmodifiableList(entities);
    }

    /** Adds the entity unless it is removed or already here. */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.contains(entity)) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /** Called by Entity when it is removed. */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, area, e -> e != except && filter.test(e));
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }

    /** The nearest non-spectator player within the distance (any distance if negative), or null. */
    public Player m_45930_(Entity from, double distance) {
        Player nearest = null;
        double best = distance < 0.0D ? Double.MAX_VALUE : distance * distance;
        for (Player player : getPlayers()) {
            double d = player.m_20280_(from);
            if (player != from && !player.m_5833_() && d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    // --- blocks ---

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        int y = pos.m_123342_();
        // Outside the build height this still gives the default block; the game gives void air
        // there.
        return (y >= MIN_Y && y <= GROUND_TOP ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
    }

    public FluidState m_6425_(BlockPos pos) {
        // Always empty here, even for a block that holds water in the game.
        return FluidState.EMPTY;
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y) {
            return false;
        }
        // The flags are ignored: no neighbour or client updates happen.
        blocks.put(pos, state);
        return true;
    }

    /** Replaces a non-air block with air (nothing drops). */
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        if (m_8055_(pos).m_60795_()) {
            return false;
        }
        // No break effect is sent and dropBlock is ignored here, unlike the game.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** The y of the first air above the highest block with a collision box in the column. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored; in the game the types differ, for example on fluids and
        // leaves.
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            if (m_8055_(new BlockPos(x, y, z)).getBlock().isSolid()) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    /** Every position counts as loaded. */
    public boolean m_46805_(BlockPos pos) {
        return true;
    }

    public int m_141937_() {
        return MIN_Y;
    }

    public int m_151558_() {
        return MAX_Y;
    }

    public boolean m_45756_(Entity entity, AABB box) {
        // Only block shapes count here; the game also checks entities with hard collision boxes
        // and the world border.
        return !m_186434_(entity, box).iterator().hasNext();
    }

    /** One shape per block with a collision box inside the box. */
    public Iterable<VoxelShape> m_186434_(Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        // Only cells the box overlaps are scanned; the game widens the scan by one block so taller
        // shapes such as fences count. A box from y 1.2 to 2.8 scans y 1 and 2 only.
        for (int x = Mth.m_14107_(box.minX); x < Math.ceil(box.maxX); x++) {
            for (int y = Mth.m_14107_(box.minY); y < Math.ceil(box.maxY); y++) {
                for (int z = Mth.m_14107_(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    VoxelShape shape = m_8055_(pos).m_60812_(this, pos);
                    if (!shape.m_83281_()) {
                        shapes.add(shape);
                    }
                }
            }
        }
        return shapes;
    }

    // --- effects sent ---

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(sound, source, x, y, z, volume, pitch));
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(particle, x, y, z, 1));
    }

    protected void recordParticles(ParticleOptions particle, double x, double y, double z, int count) {
        particles.add(new Particle(particle, x, y, z, count));
    }

    public void m_7605_(Entity entity, byte id) {
        entityEvents.add(new EntityEvent(entity, id));
    }

    public List<Particle> getParticles() {
        return particles;
    }

    public List<Sound> getSounds() {
        return sounds;
    }

    public List<EntityEvent> getEntityEvents() {
        return entityEvents;
    }
}
