// Stand-in for the game's class net.minecraft.client.model.geom.builders.CubeDeformation.
package net.minecraft.client.model.geom.builders;

/** How much cubes grow; kept only as a value. */
public class CubeDeformation {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0.0F);
    private final float grow;

    public CubeDeformation(float grow) {
        this.grow = grow;
    }
}
