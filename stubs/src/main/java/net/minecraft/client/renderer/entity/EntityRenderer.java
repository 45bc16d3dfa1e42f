// Stand-in for the game's class net.minecraft.client.renderer.entity.EntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Draws one kind of entity; the stand-in draws nothing but checks the texture exists. */
public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract ResourceLocation m_5478_(T entity);

    /**
     * One render pass of the entity; returns the texture it used.
     *
     * @throws IllegalStateException when the texture is not a resource on the classpath
     */
    public ResourceLocation render(T entity, float partialTick, PoseStack poseStack) {
        ResourceLocation texture = m_5478_(entity);
        String path = "assets/" + texture.m_135827_() + "/" + texture.getPath();
        if (getClass().getClassLoader().getResource(path) == null) {
            throw new IllegalStateException("Missing texture " + texture + " (" + path + ") for " + entity);
        }
        return texture;
    }
}
