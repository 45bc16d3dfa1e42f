// Stand-in for the game's class net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Health (synced), attributes, effects and equipment. A hit lowers health by the amount (no armour
 * maths); at 0 health the entity dies and is removed as KILLED 20 ticks later.
 */
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.FLOAT);

    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private boolean dead;
    private int deathTime;
    private float yHeadRot;
    private float yBodyRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        this(type, level, livingDefaults().m_22265_());
    }

    /** Uses the supplier registered for the type, else the given defaults. */
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level, AttributeSupplier defaults) {
        super(type, level);
        AttributeSupplier supplier = AttributeSupplier.forType(type);
        this.attributes = (supplier != null ? supplier : defaults).createInstances();
        m_21153_(m_21233_());
    }

    /** The attributes every living entity has (max health 20 etc.). */
    public static AttributeSupplier.Builder livingDefaults() {
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_HEALTH, 1.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        tickEffects();
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) {
            lastHurtByMob = null;
        }
        if (m_21224_()) {
            deathTime++;
            if (deathTime >= 20 && !m_9236_().m_5776_() && !m_213877_()) {
                m_142687_(RemovalReason.KILLED);
            }
        }
        m_8107_();
    }

    public void m_8107_() {
        if (!m_9236_().m_5776_() && !isImmobile()) {
            serverAiStep();
        }
    }

    protected boolean isImmobile() {
        return m_21224_();
    }

    /** The server-side AI of one tick (mobs run their goals here). */
    protected void serverAiStep() {
    }

    // --- health and damage ---

    public float m_21223_() {
        return f_19804_.m_135370_(DATA_HEALTH);
    }

    public void m_21153_(float health) {
        f_19804_.m_135381_(DATA_HEALTH, Math.max(0.0F, Math.min(health, m_21233_())));
    }

    public float m_21233_() {
        AttributeInstance maxHealth = m_21051_(Attributes.f_22276_);
        return maxHealth == null ? 20.0F : (float) maxHealth.m_22135_();
    }

    public void m_5634_(float amount) {
        if (m_21223_() > 0.0F) {
            m_21153_(m_21223_() + amount);
        }
    }

    public boolean m_21224_() {
        return m_21223_() <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && m_21223_() > 0.0F;
    }

    /**
     * Refused when invulnerable to the source, on the client or already dead. Otherwise lowers health,
     * remembers a living attacker, plays the hurt sound and dies at 0 health.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike the game, there is no invulnerability window after a hit, so every accepted hit
        // lowers health in full, and no totem can prevent death.
        if (m_6673_(source) || m_9236_().m_5776_() || m_21224_()) {
            return false;
        }
        if (source.m_7639_() instanceof LivingEntity attacker && attacker != this) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = f_19797_;
        }
        m_21153_(m_21223_() - Math.max(0.0F, amount));
        f_19864_ = true;
        if (m_21224_()) {
            m_6667_(source);
        } else {
            playSound(m_7975_(source));
        }
        return true;
    }

    @Override
    public void m_6074_() {
        m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE);
    }

    /**
     * Does less than the game's death: no loot or experience drops and no kill score for the
     * killer, and the death sound is played here rather than by the hurt path.
     */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead) {
            return;
        }
        dead = true;
        playSound(m_5592_());
        m_9236_().m_7605_(this, (byte) 3);
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** The tick count at the last hit by a living attacker. */
    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public boolean m_7327_(Entity target) {
        return false;
    }

    public void m_6674_(InteractionHand hand) {
    }

    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    protected SoundEvent m_5592_() {
        return null;
    }

    /** Plays the sound at the entity, unless it is null or the entity is silent. */
    protected void playSound(SoundEvent sound) {
        if (sound != null && !m_20067_()) {
            // Always HOSTILE at pitch 1, whereas the game uses the entity's own sound source and a
            // randomised voice pitch.
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
    }

    public boolean m_6040_() {
        return false;
    }

    public boolean m_6147_() {
        return false;
    }

    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    // --- attributes ---

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    // --- effects ---

    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance current = effects.get(effect.getEffect());
        if (current == null) {
            effects.put(effect.getEffect(), effect);
            return true;
        }
        return current.update(effect);
    }

    /** The running instance of the effect, or null. */
    public MobEffectInstance getEffect(MobEffect effect) {
        return effects.get(effect);
    }

    private void tickEffects() {
        effects.values().removeIf(effect -> !effect.tick());
    }

    // --- equipment ---

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** Tells watchers the item in the slot broke (entity events 47 to 52). */
    public void m_21166_(EquipmentSlot slot) {
        int event = switch (slot) {
            case MAINHAND -> 47;
            case OFFHAND -> 48;
            case HEAD -> 49;
            case CHEST -> 50;
            case FEET -> 51;
            case LEGS -> 52;
        };
        m_9236_().m_7605_(this, (byte) event);
    }

    // --- looking ---

    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void m_5616_(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void m_5618_(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    /** No block with a collision shape between the two entities' eyes. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        // Samples points a quarter block apart against whole block collision shapes instead of the
        // game's exact ray clip, so a slab blocks sight even where the ray passes above it, and a
        // corner the ray barely touches can be missed.
        int steps = (int) Math.ceil(from.m_82554_(to) * 4.0D);
        for (int i = 1; i < steps; i++) {
            Vec3 point = from.m_82549_(to.m_82546_(from).m_82490_(i / (double) steps));
            BlockPos pos = BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_);
            if (!m_9236_().m_8055_(pos).m_60812_(m_9236_(), pos).m_83281_()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empty, so health, effects and attributes are neither loaded here nor saved below, unlike the
     * game.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
    }
}
