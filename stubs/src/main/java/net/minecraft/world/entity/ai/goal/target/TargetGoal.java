// Stand-in for the game's class net.minecraft.world.entity.ai.goal.target.TargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** Keeps the mob's target while it stays attackable and within follow range (seen or not); clears it on stop. */
public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        return canAttack(target) && mob.m_20280_(target) <= getFollowDistance() * getFollowDistance();
    }

    @Override
    public void stop() {
        mob.m_6710_(null);
    }

    protected double getFollowDistance() {
        AttributeInstance range = mob.m_21051_(Attributes.f_22277_);
        return range == null ? 16.0D : range.m_22135_();
    }

    /** Alive, not the mob itself and not a creative or spectator player. */
    protected boolean canAttack(LivingEntity target) {
        return target != null && target != mob && target.m_6084_()
                && !(target instanceof Player player && (player.m_5833_() || player.m_7500_()));
    }
}
