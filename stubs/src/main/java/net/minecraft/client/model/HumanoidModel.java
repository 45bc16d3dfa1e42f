// Stand-in for the game's class net.minecraft.client.model.HumanoidModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/** A head with its hat layer, a body, two arms and two legs. */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_;
    public final ModelPart f_102809_;
    public final ModelPart f_102810_;
    public final ModelPart f_102811_;
    public final ModelPart f_102812_;
    public final ModelPart f_102813_;
    public final ModelPart f_102814_;

    public HumanoidModel(ModelPart root) {
        this.f_102808_ = root.m_171324_("head");
        this.f_102809_ = root.m_171324_("hat");
        this.f_102810_ = root.m_171324_("body");
        this.f_102811_ = root.m_171324_("right_arm");
        this.f_102812_ = root.m_171324_("left_arm");
        this.f_102813_ = root.m_171324_("right_leg");
        this.f_102814_ = root.m_171324_("left_leg");
    }

    /** The humanoid parts at their usual offsets, moved down by yOffset. */
    public static MeshDefinition m_170681_(CubeDeformation deformation, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Parts get no cubes and the deformation is ignored here, unlike the game, where each part
        // has cubes grown by it.
        root.m_171599_("head", new CubeListBuilder(), new PartPose(0.0F, yOffset, 0.0F, 0, 0, 0));
        root.m_171599_("hat", new CubeListBuilder(), new PartPose(0.0F, yOffset, 0.0F, 0, 0, 0));
        root.m_171599_("body", new CubeListBuilder(), new PartPose(0.0F, yOffset, 0.0F, 0, 0, 0));
        root.m_171599_("right_arm", new CubeListBuilder(), new PartPose(-5.0F, 2.0F + yOffset, 0.0F, 0, 0, 0));
        root.m_171599_("left_arm", new CubeListBuilder(), new PartPose(5.0F, 2.0F + yOffset, 0.0F, 0, 0, 0));
        root.m_171599_("right_leg", new CubeListBuilder(), new PartPose(-1.9F, 12.0F + yOffset, 0.0F, 0, 0, 0));
        root.m_171599_("left_leg", new CubeListBuilder(), new PartPose(1.9F, 12.0F + yOffset, 0.0F, 0, 0, 0));
        return mesh;
    }

    /**
     * Turns the head to the look angles (degrees), swings arms and legs with the walk, then sets the
     * hat to the head's pose.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        // The entity and ageInTicks go unused here, unlike the game's model, which also bobs the
        // arms with ageInTicks and poses for sneaking, riding and attacking.
        float toRadians = (float) Math.PI / 180.0F;
        float stride = limbSwing * 0.6662F;
        f_102808_.f_104204_ = netHeadYaw * toRadians;
        f_102808_.f_104203_ = headPitch * toRadians;
        f_102811_.f_104203_ = (float) Math.cos(stride + Math.PI) * limbSwingAmount;
        f_102812_.f_104203_ = (float) Math.cos(stride) * limbSwingAmount;
        f_102813_.f_104203_ = (float) Math.cos(stride) * 1.4F * limbSwingAmount;
        f_102814_.f_104203_ = (float) Math.cos(stride + Math.PI) * 1.4F * limbSwingAmount;
        f_102809_.m_104315_(f_102808_);
    }
}
