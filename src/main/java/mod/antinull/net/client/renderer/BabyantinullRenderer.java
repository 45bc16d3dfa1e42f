/*
 * Draws the small helper with a plain HumanoidModel on the same f_171162_ layer the boss uses, its
 * own texture and a 0.25 shadow radius, and scales the pose stack by 0.5 in every direction before
 * drawing.
 */
package mod.antinull.net.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.antinull.net.entity.BabyantinullEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

// Renderer for the small Babyantinull.
public class BabyantinullRenderer extends HumanoidMobRenderer<BabyantinullEntity, HumanoidModel<BabyantinullEntity>> {
    private static final ResourceLocation ENTITY_TEXTURE = new ResourceLocation("antinull", "textures/entities/babyantinull.png");

    public BabyantinullRenderer(EntityRendererProvider.Context context) {
        // 0.25 is half the boss renderer's 0.5 shadow radius.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.25f);
    }

    @Override
    protected void m_7546_(BabyantinullEntity entity, PoseStack poseStack, float partialTick) {
        // Half a player's size, as its 0.9 high hitbox.
        float scale = 0.5f;
        poseStack.m_85841_(scale, scale, scale);
    }

    @Override
    public ResourceLocation m_5478_(BabyantinullEntity entity) {
        // The texture does not change with the entity's state.
        return ENTITY_TEXTURE;
    }
}
