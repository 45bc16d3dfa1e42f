// Stand-in for the game's class net.minecraft.client.model.geom.ModelPart.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.NoSuchElementException;

/** A model part: offset, rotation (radians) and named children; no cubes are kept. */
public final class ModelPart {
    private float x;
    public float f_104201_;
    private float z;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = Map.copyOf(children);
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public PartPose m_171308_() {
        return new PartPose(x, f_104201_, z, f_104203_, f_104204_, f_104205_);
    }

    /** Takes the other part's offset and rotation. */
    public void m_104315_(ModelPart other) {
        m_171322_(other.m_171308_());
    }

    public void m_171322_(PartPose pose) {
        this.x = pose.x;
        this.f_104201_ = pose.y;
        this.z = pose.z;
        this.f_104203_ = pose.f_171408_;
        this.f_104204_ = pose.f_171409_;
        this.f_104205_ = pose.f_171410_;
    }
}
