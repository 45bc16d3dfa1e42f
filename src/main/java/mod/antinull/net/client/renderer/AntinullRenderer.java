/*
 * Draws the boss with an AntinullModel on the f_171162_ layer and its own texture, with a 0.5
 * shadow radius, and scales the pose stack by 1.875 in every direction before the model is drawn.
 */
package mod.antinull.net.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import mod.antinull.net.AntinullModel;
import mod.antinull.net.entity.AntinullEntity;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

// Renderer for the Antinull boss.
public class AntinullRenderer extends HumanoidMobRenderer<AntinullEntity, AntinullModel> {
    private static final ResourceLocation ENTITY_TEXTURE = new ResourceLocation("antinull", "textures/entities/antinull.png");

    public AntinullRenderer(EntityRendererProvider.Context context) {
        super(context, new AntinullModel(context.m_174023_(ModelLayers.f_171162_)), 0.5f);
    }

    @Override
    protected void m_7546_(AntinullEntity entity, PoseStack poseStack, float partialTick) {
        // The same 1.875 as the hitbox, so the model fills it.
        float scale = 1.875f;
        poseStack.m_85841_(scale, scale, scale);
    }

    @Override
    public ResourceLocation m_5478_(AntinullEntity entity) {
        // The same texture for every boss, whatever its state.
        return ENTITY_TEXTURE;
    }
}
