// Stand-in for the game's class net.minecraft.world.entity.Mob.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** A living entity with goals: each server tick runs the target goals, then the other goals, then customServerAiStep. */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;

    private final LookControl lookControl = new LookControl(this);
    private final PathNavigation navigation = new PathNavigation();
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean noAi;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (!level.m_5776_()) {
            m_8099_();
        }
    }

    /** Max health 20, follow range 16, attack knockback 0 and the other living defaults. */
    public static AttributeSupplier.Builder m_21552_() {
        return livingDefaults().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
    }

    protected void m_8099_() {
    }

    @Override
    protected boolean isImmobile() {
        return super.isImmobile() || noAi;
    }

    @Override
    protected void serverAiStep() {
        // Both selectors re-evaluate fully every tick, unlike the game, which does so only on
        // alternate ticks; navigation, move and look controls are never ticked here.
        f_21346_.tick();
        f_21345_.tick();
        m_8024_();
    }

    protected void m_8024_() {
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    public void m_21530_() {
        this.persistenceRequired = true;
    }

    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public boolean m_5545_(LevelAccessor level, MobSpawnType reason) {
        return true;
    }

    public boolean m_6785_(double distanceToClosestPlayer) {
        return true;
    }

    protected SoundEvent m_7515_() {
        return null;
    }

    /** Turns toward the entity's eyes by at most the given degrees per axis. */
    public void m_21391_(Entity entity, float maxYRotStep, float maxXRotStep) {
        double dx = entity.m_20185_() - m_20185_();
        double dz = entity.m_20189_() - m_20189_();
        double dy = entity.m_20188_() - m_20188_();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        m_146926_(rotateTowards(getXRot(), pitch, maxXRotStep));
        m_146922_(rotateTowards(m_146908_(), yaw, maxYRotStep));
    }

    private static float rotateTowards(float from, float to, float maxStep) {
        float delta = Mth.m_14036_(Mth.wrapDegrees(to - from), -maxStep, maxStep);
        return from + delta;
    }

    /** Hurts the target by the attack damage attribute (plus the main hand's sharpness bonus) as a mob attack. */
    @Override
    public boolean m_7327_(Entity target) {
        AttributeInstance attack = m_21051_(Attributes.f_22281_);
        float damage = attack == null ? 0.0F : (float) attack.m_22135_();
        int sharpness = m_6844_(EquipmentSlot.MAINHAND).getEnchantmentLevel(Enchantments.f_44977_);
        if (sharpness > 0) {
            damage += 0.5F * sharpness + 0.5F;
        }
        // Unlike the game, no knockback, fire aspect or target-specific enchantment bonus is
        // applied, and the attacker is not recorded as the last hurt mob.
        return target.m_6469_(m_269291_().m_269333_(this), damage);
    }
}
