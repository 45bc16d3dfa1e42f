/*
 * Poses a humanoid boss model each frame from the state of its entity. The setup override replaces
 * non-finite float inputs with 0, writes the rest poses captured at construction back onto every
 * part, lets the superclass pose the model, then hands control to exactly one pose routine chosen
 * by priority: ending, spawn stage, special combat move, mace jump, channeling, then walking or
 * idle. Most routines turn a tick counter into overlapping stage factors through clamp01 and
 * smooth, then chain Mth.m_14179_ calls so each stage starts from the value the previous stage
 * produced. Angles are written in degrees and converted by rad. The routines share only the
 * inherited part fields and the captured rest poses.
 */
package mod.antinull.net;

import mod.antinull.net.entity.AntinullEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.util.Mth;

public class AntinullModel extends HumanoidModel<AntinullEntity> {
    /**
     * Field initializers run after super(root) returns, so each rest pose is copied from a part as
     * the superclass constructor left it; restoreRestPose writes these copies back at the start of
     * every setup call.
     */
    private final PartPose headRestPose = this.f_102808_.m_171308_();
    private final PartPose bodyRestPose = this.f_102810_.m_171308_();
    private final PartPose rightArmRestPose = this.f_102811_.m_171308_();
    private final PartPose leftArmRestPose = this.f_102812_.m_171308_();
    private final PartPose rightLegRestPose = this.f_102813_.m_171308_();
    private final PartPose leftLegRestPose = this.f_102814_.m_171308_();
    /**
     * Read once at construction. Every pose routine writes it back onto the same field, so that
     * field always ends each setup call at this value, whatever ran before.
     */
    private final float bodyBaseY = this.f_102810_.f_104201_;

    public AntinullModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(AntinullEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // NaN or infinite inputs become 0 so they can't spread into every angle. limbSwingAmount
        // is also bounded to 0..1 before the walk threshold below compares it.
        limbSwing = finiteOrZero(limbSwing);
        limbSwingAmount = Mth.m_14036_(finiteOrZero(limbSwingAmount), 0.0F, 1.0F);
        ageInTicks = finiteOrZero(ageInTicks);
        netHeadYaw = finiteOrZero(netHeadYaw);
        headPitch = finiteOrZero(headPitch);
        // Parts keep their values between frames, so resetting first means any field that neither
        // the superclass nor the chosen routine writes starts from rest, not from last frame's
        // pose.
        restoreRestPose();
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // Branches are tested in priority order and each returns after syncing the hat. An active
        // ending therefore overrides a spawn sequence, which overrides special combat moves, and
        // so on down to walking or idle.
        if (entity.isDeathSequenceActive()) {
            applyEndingPose((int) entity.getEndingAnimationTick());
            // The super call set the hat layer to the head before the pose moved it, so each
            // branch sets it again to the head's final pose.
            this.f_102809_.m_104315_(this.f_102808_);
            return;
        }

        if (entity.isSpawnSequenceActive()) {
            // A negative timer is treated as tick 0 so the stage factors start at their beginning;
            // an unrecognised stage number falls back to the idle pose.
            int tick = Math.max(0, entity.getSpawnSequenceTimer());
            switch (entity.getSpawnSequenceStage()) {
                case 1 -> applyEmergencePose(tick, ageInTicks);
                case 2 -> applySurgePose(tick, ageInTicks);
                case 3 -> applyChargePose(tick, ageInTicks);
                case 4 -> applyJumpPose(tick);
                default -> applyIdleAnimation(ageInTicks, entity.getBossPhase());
            }
            this.f_102809_.m_104315_(this.f_102808_);
            return;
        }

        int specialAnimation = entity.getSpecialCombatAnimationId();
        // An id of 0 means no special move. Ids 1 and 2 pick a dedicated pose, and any other id
        // goes to idle inside applySpecialCombatPose.
        if (specialAnimation != 0) {
            applySpecialCombatPose(specialAnimation, entity.getSpecialCombatAnimationElapsed());
            this.f_102809_.m_104315_(this.f_102808_);
            return;
        }

        if (entity.isMaceJumpActive()) {
            applyJumpPose((int) entity.getAttackAnimationTick());
            this.f_102809_.m_104315_(this.f_102808_);
            return;
        }

        if (entity.isArrowPoseActive() || entity.isTntAttackActive()) {
            applyChannelingPose((int) entity.getAttackAnimationTick(), ageInTicks);
            this.f_102809_.m_104315_(this.f_102808_);
            return;
        }

        // Below this swing amount the entity is treated as standing still, so small residual limb
        // motion shows the idle breathing pose instead of a stride.
        if (limbSwingAmount > 0.035F) {
            applyMovementAnimation(limbSwing, limbSwingAmount);
        } else {
            applyIdleAnimation(ageInTicks, entity.getBossPhase());
        }
        this.f_102809_.m_104315_(this.f_102808_);
    }

    private void restoreRestPose() {
        this.f_102808_.m_171322_(this.headRestPose);
        this.f_102810_.m_171322_(this.bodyRestPose);
        this.f_102811_.m_171322_(this.rightArmRestPose);
        this.f_102812_.m_171322_(this.leftArmRestPose);
        this.f_102813_.m_171322_(this.rightLegRestPose);
        this.f_102814_.m_171322_(this.leftLegRestPose);
    }

    /**
     * Slow sine-driven sway layered on the rest pose. The body's second angle field is not written
     * here, so it keeps what the superclass and the rest reset gave it.
     */
    private void applyIdleAnimation(float ageInTicks, int phase) {
        float slowTime = ageInTicks * 0.035F;
        float breath = Mth.m_14031_(slowTime);
        float breathSecondary = Mth.m_14031_(slowTime * 0.53F + 1.4F);
        float watch = Mth.m_14031_(ageInTicks * 0.013F + 0.8F);
        // From phase 2 upward the arms drop a further 1.5 degrees and roll 2 degrees further
        // outward. For example, with breath at 0 and phase 2, the right arm's first angle is rest
        // plus rad(-4.5), against rest plus rad(-3) in phase 1.
        float phaseTwo = phase >= 2 ? 1.0F : 0.0F;

        this.f_102810_.f_104201_ = this.bodyBaseY;
        this.f_102810_.f_104203_ = this.bodyRestPose.f_171408_;
        this.f_102810_.f_104205_ = this.bodyRestPose.f_171410_;

        // These use += so the small drift is added to the head rotation the superclass already
        // applied, rather than replacing it.
        this.f_102808_.f_104203_ += rad(0.45F * breath + 0.2F * breathSecondary);
        this.f_102808_.f_104204_ += rad(1.1F * watch);
        this.f_102808_.f_104205_ += rad(0.25F * breathSecondary);

        this.f_102811_.f_104203_ = this.rightArmRestPose.f_171408_ + rad(-3.0F + breath * 1.1F - phaseTwo * 1.5F);
        this.f_102812_.f_104203_ = this.leftArmRestPose.f_171408_ + rad(-4.0F - breath * 0.9F - phaseTwo * 1.5F);
        this.f_102811_.f_104204_ = this.rightArmRestPose.f_171409_ + rad(1.2F * breathSecondary);
        this.f_102812_.f_104204_ = this.leftArmRestPose.f_171409_ - rad(1.0F * breathSecondary);
        this.f_102811_.f_104205_ = this.rightArmRestPose.f_171410_ + rad(2.2F + 0.65F * breathSecondary + phaseTwo * 2.0F);
        this.f_102812_.f_104205_ = this.leftArmRestPose.f_171410_ - rad(2.0F + 0.7F * breathSecondary + phaseTwo * 2.0F);

        // Legs are written back to rest on all three angle fields, which discards any swing the
        // superclass put on them this frame.
        this.f_102813_.f_104203_ = this.rightLegRestPose.f_171408_;
        this.f_102814_.f_104203_ = this.leftLegRestPose.f_171408_;
        this.f_102813_.f_104204_ = this.rightLegRestPose.f_171409_;
        this.f_102814_.f_104204_ = this.leftLegRestPose.f_171409_;
        this.f_102813_.f_104205_ = this.rightLegRestPose.f_171410_;
        this.f_102814_.f_104205_ = this.leftLegRestPose.f_171410_;
    }

    /**
     * Adds only small body and limb twists scaled by speed. The leg and arm fields it does not
     * write keep the stride swing the superclass computed.
     */
    private void applyMovementAnimation(float limbSwing, float limbSwingAmount) {
        float speed = Mth.m_14036_(limbSwingAmount, 0.0F, 1.0F);
        float stride = limbSwing * 0.6662F;
        // The same stride shifted by half a cycle, so the body's yaw-like sway runs opposite to
        // sideShift.
        float counterStride = Mth.m_14031_(stride + (float) Math.PI);
        float sideShift = Mth.m_14031_(stride);

        this.f_102810_.f_104201_ = this.bodyBaseY;
        this.f_102810_.f_104203_ = this.bodyRestPose.f_171408_ + rad(-2.2F * speed + Mth.m_14031_(stride * 2.0F) * 1.1F * speed);
        this.f_102810_.f_104205_ = this.bodyRestPose.f_171410_ + rad(sideShift * 1.25F * speed);
        this.f_102810_.f_104204_ = this.bodyRestPose.f_171409_ + rad(counterStride * 1.0F * speed);

        this.f_102811_.f_104205_ = this.rightArmRestPose.f_171410_ + rad(2.0F * sideShift * speed);
        this.f_102812_.f_104205_ = this.leftArmRestPose.f_171410_ - rad(2.0F * sideShift * speed);
        this.f_102813_.f_104204_ = this.rightLegRestPose.f_171409_ + rad(1.5F * sideShift * speed);
        this.f_102814_.f_104204_ = this.leftLegRestPose.f_171409_ - rad(1.5F * sideShift * speed);
    }

    /**
     * Progress runs over the first 56 ticks. The shiver term is multiplied by (1 - progress), so
     * it fades out as the arms come down from -112 to -13 degrees.
     */
    private void applyEmergencePose(int tick, float ageInTicks) {
        float time = tick * 0.22F;
        float progress = smooth(clamp01(tick / 56.0F));
        float shiver = Mth.m_14031_(time * 1.7F) * (1.0F - progress) * 1.25F;
        // Starts at tick 24 and completes at tick 54. At tick 28 the raw value is 4/30 = 0.133 and
        // smooth gives about 0.049, so the arms have barely begun blending from armSpread toward
        // the fixed 4 degrees.
        float settle = smooth(clamp01((tick - 24.0F) / 30.0F));

        this.f_102810_.f_104201_ = this.bodyBaseY;
        this.f_102810_.f_104203_ = this.bodyRestPose.f_171408_ + rad(Mth.m_14179_(progress, -10.0F, -1.0F) + shiver * 0.35F);
        this.f_102810_.f_104205_ = this.bodyRestPose.f_171410_ + rad(Mth.m_14031_(time * 0.62F) * (1.0F - progress) * 1.1F);

        // The head's first angle is assigned outright, replacing the superclass value, while its
        // second angle below is added on top of it.
        this.f_102808_.f_104203_ = rad(Mth.m_14179_(progress, 13.0F, -2.0F) + Mth.m_14031_(time * 0.55F) * 1.0F);
        this.f_102808_.f_104204_ += rad(Mth.m_14031_(ageInTicks * 0.025F) * 0.8F);

        float armRaise = Mth.m_14179_(progress, -112.0F, -13.0F);
        float armSpread = Mth.m_14179_(progress, 31.0F, 5.0F);
        this.f_102811_.f_104203_ = rad(armRaise + shiver);
        this.f_102812_.f_104203_ = rad(armRaise - shiver * 0.85F - 2.0F);
        this.f_102811_.f_104204_ = rad(4.0F + progress * 2.0F);
        this.f_102812_.f_104204_ = rad(-4.0F - progress * 2.0F);
        this.f_102811_.f_104205_ = rad(armSpread * (1.0F - settle) + 4.0F * settle);
        this.f_102812_.f_104205_ = rad(-armSpread * (1.0F - settle) - 4.0F * settle);

        this.f_102813_.f_104203_ = rad(Mth.m_14031_(time * 0.9F) * (1.0F - progress) * 7.0F);
        this.f_102814_.f_104203_ = rad(-Mth.m_14031_(time * 0.9F) * (1.0F - progress) * 7.0F);
    }

    /**
     * A short surge completing in 10 ticks; at tick 5 the raw value 0.5 stays 0.5 after smooth.
     * The pulse terms keep oscillating after progress reaches 1.
     */
    private void applySurgePose(int tick, float ageInTicks) {
        float progress = smooth(clamp01(tick / 10.0F));
        float pulse = Mth.m_14031_(tick * 0.75F);
        float counterPulse = Mth.m_14031_(tick * 0.75F + 1.1F);

        this.f_102810_.f_104201_ = this.bodyBaseY;
        // Body angles are set absolutely here, without the rest pose, except the second field,
        // which still starts from bodyRestPose.
        this.f_102810_.f_104203_ = rad(Mth.m_14179_(progress, -2.0F, 16.0F) + pulse * 1.4F);
        this.f_102810_.f_104205_ = rad(Mth.m_14031_(tick * 0.55F) * 1.4F);
        this.f_102810_.f_104204_ = this.bodyRestPose.f_171409_ + rad(Mth.m_14031_(tick * 0.35F) * 2.0F);

        this.f_102808_.f_104203_ = rad(-5.0F + progress * 4.0F + counterPulse * 1.2F);
        this.f_102808_.f_104204_ += rad(Mth.m_14031_(ageInTicks * 0.09F) * 1.5F);

        this.f_102811_.f_104203_ = rad(Mth.m_14179_(progress, -32.0F, -77.0F) + pulse * 5.0F);
        this.f_102812_.f_104203_ = rad(Mth.m_14179_(progress, -27.0F, -69.0F) - pulse * 4.5F);
        this.f_102811_.f_104204_ = rad(Mth.m_14179_(progress, 8.0F, 15.0F));
        this.f_102812_.f_104204_ = rad(Mth.m_14179_(progress, -8.0F, -15.0F));
        this.f_102811_.f_104205_ = rad(Mth.m_14179_(progress, 12.0F, 21.0F) + counterPulse * 1.5F);
        this.f_102812_.f_104205_ = rad(-Mth.m_14179_(progress, 12.0F, 21.0F) - counterPulse * 1.5F);

        this.f_102813_.f_104203_ = rad(Mth.m_14179_(progress, 0.0F, 17.0F));
        this.f_102814_.f_104203_ = rad(Mth.m_14179_(progress, 0.0F, 12.0F));
    }

    /**
     * A long charge-up over 240 ticks that raises the arms from -14 to -103 degrees and spreads
     * them from 5 to 33 degrees.
     */
    private void applyChargePose(int tick, float ageInTicks) {
        float progress = smooth(clamp01(tick / 240.0F));
        float slowPulse = Mth.m_14031_(tick * 0.075F);
        float fastPulse = Mth.m_14031_(tick * 0.21F + 0.7F);
        // Grows from 1 to 2.7 with progress, so the slow arm oscillation widens from 2 to 5.4
        // degrees of amplitude by the end.
        float tension = 1.0F + progress * 1.7F;
        float armRaise = Mth.m_14179_(progress, -14.0F, -103.0F);
        float armSpread = Mth.m_14179_(progress, 5.0F, 33.0F);

        this.f_102810_.f_104201_ = this.bodyBaseY;
        this.f_102810_.f_104203_ = this.bodyRestPose.f_171408_ + rad(-1.8F - progress * 2.3F + slowPulse * 0.55F);
        this.f_102810_.f_104205_ = this.bodyRestPose.f_171410_ + rad(Mth.m_14031_(tick * 0.047F) * (0.4F + progress * 0.5F));

        this.f_102808_.f_104203_ = rad(Mth.m_14179_(progress, 1.0F, 12.0F) + slowPulse * 1.1F);
        this.f_102808_.f_104204_ += rad(Mth.m_14031_(ageInTicks * 0.035F) * 0.65F);

        this.f_102811_.f_104203_ = rad(armRaise + slowPulse * 2.0F * tension + fastPulse * 0.8F);
        this.f_102812_.f_104203_ = rad(armRaise - slowPulse * 2.0F * tension - fastPulse * 0.8F);
        this.f_102811_.f_104204_ = rad(6.0F + progress * 8.0F + fastPulse * 1.2F);
        this.f_102812_.f_104204_ = rad(-6.0F - progress * 8.0F - fastPulse * 1.2F);
        this.f_102811_.f_104205_ = rad(armSpread + slowPulse * 1.2F);
        this.f_102812_.f_104205_ = rad(-armSpread - slowPulse * 1.2F);

        this.f_102813_.f_104203_ = rad(slowPulse * 0.8F);
        this.f_102814_.f_104203_ = rad(-slowPulse * 0.8F);
    }

    /**
     * Five stage windows on the tick: windup 0-6, launch 6-12, airborne 12-18, impact 18-22,
     * recovery 22-35. The same routine serves spawn stage 4 and the mace jump.
     */
    private void applyJumpPose(int tick) {
        float windup = smooth(clamp01(tick / 6.0F));
        float launch = smooth(clamp01((tick - 6.0F) / 6.0F));
        float airborne = smooth(clamp01((tick - 12.0F) / 6.0F));
        float impact = smooth(clamp01((tick - 18.0F) / 4.0F));
        float recovery = smooth(clamp01((tick - 22.0F) / 13.0F));

        // Each following call takes the previous result as its start, so every stage blends from
        // wherever the last one left the lean. At tick 9 the launch factor is smooth(0.5) = 0.5.
        float lean = Mth.m_14179_(windup, 0.0F, 23.0F);
        lean = Mth.m_14179_(launch, lean, -26.0F);
        lean = Mth.m_14179_(airborne, lean, -8.0F);
        lean = Mth.m_14179_(impact, lean, 29.0F);
        lean = Mth.m_14179_(recovery, lean, 0.0F);
        this.f_102810_.f_104201_ = this.bodyBaseY;
        this.f_102810_.f_104203_ = rad(lean);
        this.f_102810_.f_104205_ = rad(Mth.m_14179_(impact, 0.0F, Mth.m_14031_(tick * 0.9F) * 1.5F) * (1.0F - recovery));

        // The head chain skips the airborne stage, so the head holds its launch angle until impact
        // begins at tick 18.
        float headAngle = Mth.m_14179_(windup, 2.0F, -15.0F);
        headAngle = Mth.m_14179_(launch, headAngle, 14.0F);
        headAngle = Mth.m_14179_(impact, headAngle, -9.0F);
        headAngle = Mth.m_14179_(recovery, headAngle, 0.0F);
        this.f_102808_.f_104203_ = rad(headAngle);

        float arms = Mth.m_14179_(windup, -12.0F, -142.0F);
        arms = Mth.m_14179_(launch, arms, 34.0F);
        arms = Mth.m_14179_(airborne, arms, 58.0F);
        arms = Mth.m_14179_(impact, arms, -108.0F);
        arms = Mth.m_14179_(recovery, arms, -4.0F);
        this.f_102811_.f_104203_ = rad(arms);
        // The left arm lags the right by 3 degrees, and the gap shrinks to nothing as recovery
        // completes at tick 35.
        this.f_102812_.f_104203_ = rad(arms - 3.0F * (1.0F - recovery));
        this.f_102811_.f_104205_ = rad(Mth.m_14179_(windup, 9.0F, 19.0F) * (1.0F - recovery));
        this.f_102812_.f_104205_ = rad(-Mth.m_14179_(windup, 9.0F, 19.0F) * (1.0F - recovery));

        float rightLegAngle = Mth.m_14179_(windup, 0.0F, 36.0F);
        rightLegAngle = Mth.m_14179_(launch, rightLegAngle, -24.0F);
        rightLegAngle = Mth.m_14179_(impact, rightLegAngle, 43.0F);
        rightLegAngle = Mth.m_14179_(recovery, rightLegAngle, 0.0F);
        float leftLegAngle = Mth.m_14179_(windup, 0.0F, 25.0F);
        leftLegAngle = Mth.m_14179_(launch, leftLegAngle, -15.0F);
        leftLegAngle = Mth.m_14179_(impact, leftLegAngle, 35.0F);
        leftLegAngle = Mth.m_14179_(recovery, leftLegAngle, 0.0F);
        this.f_102813_.f_104203_ = rad(rightLegAngle);
        this.f_102814_.f_104203_ = rad(leftLegAngle);
    }

    /**
     * Any animation id other than 1 or 2 reuses the idle pose, passing the elapsed tick as the
     * time source and phase 1, so the phase-two arm offsets never apply here.
     */
    private void applySpecialCombatPose(int animation, int tick) {
        if (animation == 1) {
            applyRiftCleavePose(tick);
        } else if (animation == 2) {
            applySingularityBurstPose(tick);
        } else {
            applyIdleAnimation(tick, 1);
        }
    }

    /**
     * Windows: windup 0-8, strike 8-12, follow-through 12-16, recovery 16-24. Terms multiplied by
     * (1 - recovery) fade to 0 as recovery ends, leaving the pose near neutral.
     */
    private void applyRiftCleavePose(int tick) {
        float windup = smooth(clamp01(tick / 8.0F));
        float strike = smooth(clamp01((tick - 8.0F) / 4.0F));
        float followThrough = smooth(clamp01((tick - 12.0F) / 4.0F));
        float recovery = smooth(clamp01((tick - 16.0F) / 8.0F));

        float torso = Mth.m_14179_(windup, 0.0F, -17.0F);
        torso = Mth.m_14179_(strike, torso, 23.0F);
        torso = Mth.m_14179_(followThrough, torso, -7.0F);
        torso = Mth.m_14179_(recovery, torso, 0.0F);
        this.f_102810_.f_104201_ = this.bodyBaseY;
        this.f_102810_.f_104203_ = rad(torso);
        // Only this body angle starts from the rest pose. The strike adds up to 12 degrees of
        // twist, which recovery removes.
        this.f_102810_.f_104204_ = this.bodyRestPose.f_171409_ + rad(Mth.m_14179_(windup, 0.0F, -8.0F) + 12.0F * strike * (1.0F - recovery));
        this.f_102810_.f_104205_ = rad((-3.0F * windup + 5.0F * strike) * (1.0F - recovery));

        float rightSwing = Mth.m_14179_(windup, -15.0F, -154.0F);
        rightSwing = Mth.m_14179_(strike, rightSwing, 42.0F);
        rightSwing = Mth.m_14179_(followThrough, rightSwing, 18.0F);
        rightSwing = Mth.m_14179_(recovery, rightSwing, -3.0F);
        this.f_102811_.f_104203_ = rad(rightSwing);
        this.f_102811_.f_104204_ = rad(Mth.m_14179_(windup, 2.0F, -15.0F) + strike * 20.0F * (1.0F - recovery));
        this.f_102811_.f_104205_ = rad(Mth.m_14179_(windup, 8.0F, 23.0F) * (1.0F - recovery));

        float leftSwing = Mth.m_14179_(windup, -5.0F, -47.0F);
        leftSwing = Mth.m_14179_(strike, leftSwing, 22.0F);
        leftSwing = Mth.m_14179_(followThrough, leftSwing, 9.0F);
        leftSwing = Mth.m_14179_(recovery, leftSwing, -3.0F);
        this.f_102812_.f_104203_ = rad(leftSwing);
        this.f_102812_.f_104204_ = rad(-4.0F * (1.0F - recovery));
        this.f_102812_.f_104205_ = rad(-11.0F * (1.0F - recovery));

        this.f_102813_.f_104203_ = rad(Mth.m_14179_(strike, 5.0F, -16.0F) * (1.0F - recovery));
        this.f_102814_.f_104203_ = rad(Mth.m_14179_(strike, -3.0F, 12.0F) * (1.0F - recovery));
        this.f_102808_.f_104203_ = rad(Mth.m_14179_(windup, 0.0F, -8.0F) + 8.0F * strike * (1.0F - recovery));
    }

    /**
     * Windows: gather 0-24, compress 24-34, release 34-38, recovery 38-42, with a pulse running
     * throughout that recovery fades out.
     */
    private void applySingularityBurstPose(int tick) {
        float gather = smooth(clamp01(tick / 24.0F));
        float compress = smooth(clamp01((tick - 24.0F) / 10.0F));
        float release = smooth(clamp01((tick - 34.0F) / 4.0F));
        float recovery = smooth(clamp01((tick - 38.0F) / 4.0F));
        float pulse = Mth.m_14031_(tick * 0.24F);

        float torso = Mth.m_14179_(gather, -2.0F, -15.0F);
        torso = Mth.m_14179_(compress, torso, 17.0F);
        torso = Mth.m_14179_(release, torso, -11.0F);
        torso = Mth.m_14179_(recovery, torso, 0.0F);
        this.f_102810_.f_104201_ = this.bodyBaseY;
        this.f_102810_.f_104203_ = rad(torso + pulse * (1.0F - recovery) * 0.8F);
        this.f_102810_.f_104205_ = rad(pulse * (1.0F - recovery) * 0.8F);

        this.f_102808_.f_104203_ = rad(Mth.m_14179_(gather, 1.0F, 20.0F));
        // The head field holds radians, so each chained step converts it back to degrees with
        // degrees before blending toward the next target. The head chain has no compress stage.
        this.f_102808_.f_104203_ = rad(Mth.m_14179_(release, degrees(this.f_102808_.f_104203_), -12.0F));
        this.f_102808_.f_104203_ = rad(Mth.m_14179_(recovery, degrees(this.f_102808_.f_104203_), 0.0F));

        float arms = Mth.m_14179_(gather, -15.0F, -122.0F);
        arms = Mth.m_14179_(compress, arms, -151.0F);
        arms = Mth.m_14179_(release, arms, 48.0F);
        arms = Mth.m_14179_(recovery, arms, -3.0F);
        // Spread has no compress or recovery step in its chain; recovery instead scales it toward
        // 0 through (1 - recovery) in the arm roll below.
        float spread = Mth.m_14179_(gather, 12.0F, 43.0F);
        spread = Mth.m_14179_(release, spread, -18.0F);
        this.f_102811_.f_104203_ = rad(arms + pulse * 1.8F * (1.0F - recovery));
        this.f_102812_.f_104203_ = rad(arms - pulse * 1.8F * (1.0F - recovery));
        this.f_102811_.f_104205_ = rad(spread * (1.0F - recovery));
        this.f_102812_.f_104205_ = rad(-spread * (1.0F - recovery));

        // The starting point grows with gather up to 9 degrees before compress blends it toward
        // 27. The left leg follows 1.5 degrees behind.
        float leg = Mth.m_14179_(compress, gather * 9.0F, 27.0F);
        leg = Mth.m_14179_(release, leg, -10.0F);
        leg = Mth.m_14179_(recovery, leg, 0.0F);
        this.f_102813_.f_104203_ = rad(leg);
        this.f_102814_.f_104203_ = rad(leg - 1.5F);
    }

    /**
     * A steady hold with both arms raised near -100 degrees, used for the arrow and TNT attacks.
     * The head values are added to the superclass look direction.
     */
    private void applyChannelingPose(int tick, float ageInTicks) {
        float cycle = tick * 0.085F;
        float pulse = Mth.m_14031_(cycle);
        // Shifted by half a cycle from pulse, so the left arm's wobble runs against the right's.
        float counterPulse = Mth.m_14031_(cycle + (float) Math.PI);
        this.f_102810_.f_104201_ = this.bodyBaseY;
        this.f_102810_.f_104203_ = rad(-2.5F + pulse * 0.55F);
        this.f_102810_.f_104205_ = rad(Mth.m_14031_(cycle * 0.5F) * 0.35F);

        this.f_102808_.f_104203_ += rad(1.5F * pulse);
        this.f_102808_.f_104204_ += rad(Mth.m_14031_(ageInTicks * 0.035F) * 0.6F);

        this.f_102811_.f_104203_ = rad(-100.0F + pulse * 2.6F);
        this.f_102812_.f_104203_ = rad(-100.0F + counterPulse * 2.6F);
        this.f_102811_.f_104204_ = rad(9.0F + pulse * 3.5F);
        this.f_102812_.f_104204_ = rad(-9.0F + counterPulse * 3.5F);
        this.f_102811_.f_104205_ = rad(11.0F + pulse * 2.0F);
        this.f_102812_.f_104205_ = rad(-11.0F - counterPulse * 2.0F);

        this.f_102813_.f_104203_ = rad(pulse * 0.5F);
        this.f_102814_.f_104203_ = rad(-pulse * 0.5F);
    }

    /**
     * Ending sequence driven by time = tick / 20, capped at 2.25. Windows: flinch 0-0.42, buckle
     * 0.38-0.90, collapse 0.86-1.56, final fall 1.52-2.25. Neighbouring windows overlap slightly,
     * so each stage starts before the previous one has finished.
     */
    private void applyEndingPose(int tick) {
        // The cap equals 1.52 + 0.73, the end of the final-fall window. From tick 45 onward every
        // factor is 1, and the body holds the fully collapsed pose.
        float time = Mth.m_14036_(tick / 20.0F, 0.0F, 2.25F);
        float flinch = smooth(clamp01(time / 0.42F));
        float buckle = smooth(clamp01((time - 0.38F) / 0.52F));
        float collapse = smooth(clamp01((time - 0.86F) / 0.70F));
        float finalFall = smooth(clamp01((time - 1.52F) / 0.73F));

        float torso = Mth.m_14179_(flinch, 0.0F, 12.0F);
        torso = Mth.m_14179_(buckle, torso, 31.0F);
        torso = Mth.m_14179_(collapse, torso, 51.0F);
        torso = Mth.m_14179_(finalFall, torso, 64.0F);
        this.f_102810_.f_104201_ = this.bodyBaseY;
        this.f_102810_.f_104203_ = rad(torso);
        // A rapid side shake scaled by (1 - finalFall) dies out during the last window, leaving a
        // fixed -2 degree roll.
        this.f_102810_.f_104205_ = rad(Mth.m_14031_(time * 12.0F) * 4.0F * (1.0F - finalFall) + finalFall * -2.0F);

        this.f_102808_.f_104203_ = rad(Mth.m_14179_(flinch, 0.0F, -20.0F));
        this.f_102808_.f_104203_ = rad(Mth.m_14179_(buckle, degrees(this.f_102808_.f_104203_), 3.0F));
        this.f_102808_.f_104203_ = rad(Mth.m_14179_(collapse, degrees(this.f_102808_.f_104203_), 18.0F));
        this.f_102808_.f_104203_ = rad(Mth.m_14179_(finalFall, degrees(this.f_102808_.f_104203_), 26.0F));
        this.f_102808_.f_104205_ = rad(Mth.m_14031_(time * 8.0F) * 2.0F * (1.0F - finalFall));

        float rightArmAngle = Mth.m_14179_(flinch, -4.0F, -43.0F);
        rightArmAngle = Mth.m_14179_(buckle, rightArmAngle, -74.0F);
        rightArmAngle = Mth.m_14179_(collapse, rightArmAngle, -93.0F);
        rightArmAngle = Mth.m_14179_(finalFall, rightArmAngle, -104.0F);
        this.f_102811_.f_104203_ = rad(rightArmAngle);
        this.f_102811_.f_104204_ = rad(12.0F * finalFall);
        this.f_102811_.f_104205_ = rad(-28.0F * finalFall);

        float leftArmAngle = Mth.m_14179_(flinch, -3.0F, -35.0F);
        leftArmAngle = Mth.m_14179_(buckle, leftArmAngle, -62.0F);
        leftArmAngle = Mth.m_14179_(collapse, leftArmAngle, -78.0F);
        leftArmAngle = Mth.m_14179_(finalFall, leftArmAngle, -87.0F);
        this.f_102812_.f_104203_ = rad(leftArmAngle);
        this.f_102812_.f_104204_ = rad(-18.0F * finalFall);
        this.f_102812_.f_104205_ = rad(19.0F * finalFall);

        this.f_102813_.f_104203_ = rad(Mth.m_14179_(collapse, 0.0F, 29.0F) + finalFall * 10.0F);
        this.f_102814_.f_104203_ = rad(Mth.m_14179_(collapse, 0.0F, 24.0F) + finalFall * 7.0F);
    }

    /**
     * Hermite ease on the clamped value. For example, 0.5 gives 0.25 * 2 = 0.5, and 0.25 gives
     * 0.0625 * 2.5 = 0.15625, so stages start and end slowly.
     */
    private static float smooth(float value) {
        float t = clamp01(value);
        return t * t * (3.0F - 2.0F * t);
    }

    /**
     * Replaces a non-finite value with 0 before bounding it, so every stage factor built from it
     * stays finite.
     */
    private static float clamp01(float value) {
        return Mth.m_14036_(finiteOrZero(value), 0.0F, 1.0F);
    }

    /**
     * Degrees to radians; rad(180) gives pi as a float, so each pose literal in this class is in
     * degrees.
     */
    private static float rad(float degrees) {
        return degrees * ((float) Math.PI / 180.0F);
    }

    /**
     * Inverse of rad, used where a chained blend must read back an angle already stored in
     * radians.
     */
    private static float degrees(float radians) {
        return radians / ((float) Math.PI / 180.0F);
    }

    /**
     * Both NaN and positive or negative infinity map to 0; every finite value, including -0.0,
     * passes through unchanged.
     */
    private static float finiteOrZero(float value) {
        return Float.isFinite(value) ? value : 0.0F;
    }
}
