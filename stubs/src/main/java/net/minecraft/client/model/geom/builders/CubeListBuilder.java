// Stand-in for the game's class net.minecraft.client.model.geom.builders.CubeListBuilder.
package net.minecraft.client.model.geom.builders;

/** The cubes of a part; the stand-in keeps none. */
public class CubeListBuilder {
}
