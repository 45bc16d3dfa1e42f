/*
 * Supplies the client-side drawing for the Anti-Steve mob. It uses a humanoid body model with a
 * 0.5 shadow radius and adds an armor layer built from two more humanoid models, so worn armor is
 * drawn over the body. It leaves the pose at unit scale and always returns one fixed texture.
 */
package mod.antinull.net.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.antinull.net.entity.AntisteveEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

// Renderer for the Anti-Steve entity.
public class AntisteveRenderer extends HumanoidMobRenderer<AntisteveEntity, HumanoidModel<AntisteveEntity>> {
    /**
     * The path resolves under the "antinull" namespace, so the PNG must sit in that mod's assets
     * at textures/entities/antisteve.png.
     */
    private static final ResourceLocation ENTITY_TEXTURE = new ResourceLocation("antinull", "textures/entities/antisteve.png");

    public AntisteveRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5f);
        // The armor layer receives its own pair of humanoid models baked from two separate model
        // layers, apart from the body model passed to super.
        this.m_115326_(new HumanoidArmorLayer<>(this,
            new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
            new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)),
            context.m_266367_()));
    }

    @Override
    protected void m_7546_(AntisteveEntity entity, PoseStack poseStack, float partialTick) {
        // A factor of 1.0 leaves the model at its natural size; changing this one value rescales
        // all three axes evenly.
        float scale = 1.0f;
        poseStack.m_85841_(scale, scale, scale);
    }

    @Override
    public ResourceLocation m_5478_(AntisteveEntity entity) {
        return ENTITY_TEXTURE;
    }
}
