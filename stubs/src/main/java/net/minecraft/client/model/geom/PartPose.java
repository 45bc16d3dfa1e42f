// Stand-in for the game's class net.minecraft.client.model.geom.PartPose.
package net.minecraft.client.model.geom;

/** A part's offset and rotation (radians). */
public final class PartPose {
    final float x;
    final float y;
    final float z;
    public final float f_171408_;
    public final float f_171409_;
    public final float f_171410_;

    public PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.f_171408_ = xRot;
        this.f_171409_ = yRot;
        this.f_171410_ = zRot;
    }
}
