// Stand-in for the game's class net.minecraft.world.entity.item.PrimedTnt.
package net.minecraft.world.entity.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;

/**
 * Lit TNT: the fuse counts down each tick; at 0 it is removed and explodes with power 4, hurting
 * each living entity within 8 blocks by ((1 - d/8)^2 + (1 - d/8)) / 2 * 56 + 1 (no block damage,
 * no cover).
 */
public class PrimedTnt extends Entity implements TraceableEntity {
    public static final EntityType<PrimedTnt> TYPE = EntityType.Builder.<PrimedTnt>m_20704_(PrimedTnt::new, MobCategory.MISC)
            .m_20699_(0.98F, 0.98F).m_20712_("tnt");
    private static final float POWER = 4.0F;

    private int fuse = 80;
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(TYPE, level);
        m_6034_(x, y, z);
        this.owner = owner;
    }

    public void m_32085_(int fuse) {
        this.fuse = fuse;
    }

    @Override
    public Entity m_19749_() {
        return owner;
    }

    @Override
    public void m_8119_() {
        // Nothing moves here; the game's lit TNT falls and slides each tick before the fuse counts
        // down.
        super.m_8119_();
        fuse--;
        if (fuse <= 0) {
            m_146870_();
            if (!m_9236_().m_5776_()) {
                explode();
            }
        }
    }

    private void explode() {
        Level level = m_9236_();
        double reach = POWER * 2.0D;
        DamageSource source = m_269291_().explosion(this, owner);
        for (LivingEntity living : level.m_6443_(LivingEntity.class, m_20191_().m_82400_(reach), e -> true)) {
            double distance = Math.sqrt(living.m_20280_(this)) / reach;
            if (distance <= 1.0D && !living.m_6128_()) {
                double impact = 1.0D - distance;
                // The game casts this damage to an int; here fractions stay, so at 2 blocks
                // (impact 0.75) it is 37.75 rather than 37.
                living.m_6469_(source, (float) ((impact * impact + impact) / 2.0D * 7.0D * reach + 1.0D));
            }
        }
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 4.0F, 1.0F);
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123812_, m_20185_(), m_20186_(), m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }
}
