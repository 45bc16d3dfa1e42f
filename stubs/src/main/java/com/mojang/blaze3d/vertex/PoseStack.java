// Stand-in for the game's class com.mojang.blaze3d.vertex.PoseStack.
package com.mojang.blaze3d.vertex;

/** Keeps only the scale applied to it (the product of all m_85841_ calls). */
public class PoseStack {
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    private float scaleZ = 1.0F;

    public void m_85841_(float x, float y, float z) {
        scaleX *= x;
        scaleY *= y;
        scaleZ *= z;
    }

    /** The scale applied so far, as {x, y, z}. */
    public float[] getScale() {
        return new float[] {scaleX, scaleY, scaleZ};
    }
}
