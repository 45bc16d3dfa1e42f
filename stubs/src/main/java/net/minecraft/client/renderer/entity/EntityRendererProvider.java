// Stand-in for the game's interface net.minecraft.client.renderer.entity.EntityRendererProvider.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

/** Makes the renderer of one entity type. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What renderers are built with: the registered model layers and the model manager. */
    class Context {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers;
        private final ModelManager modelManager = new ModelManager();

        public Context(Map<ModelLayerLocation, Supplier<LayerDefinition>> layers) {
            this.layers = layers;
        }

        /** A fresh model tree of a registered layer; the vanilla player layers are plain humanoids. */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            Supplier<LayerDefinition> definition = layers.get(layer);
            if (definition != null) {
                return definition.get().m_171564_();
            }
            if (layer.equals(ModelLayers.f_171162_) || layer.equals(ModelLayers.f_171164_)
                    || layer.equals(ModelLayers.f_171165_)) {
                return LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 64)
                        .m_171564_();
            }
            throw new IllegalArgumentException("No model for layer " + layer);
        }

        public ModelManager m_266367_() {
            return modelManager;
        }
    }
}
