// Stand-in for the game's class net.minecraft.client.model.geom.ModelLayers.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** The vanilla layers the mod uses. */
public class ModelLayers {
    public static final ModelLayerLocation f_171162_ = player("main");
    public static final ModelLayerLocation f_171164_ = player("inner_armor");
    public static final ModelLayerLocation f_171165_ = player("outer_armor");

    private ModelLayers() {
    }

    private static ModelLayerLocation player(String layer) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", "player"), layer);
    }
}
