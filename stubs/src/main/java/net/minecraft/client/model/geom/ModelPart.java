// Stand-in for Minecraft's ModelPart: its rotations, and copying another's (for the mixin, which the host does not apply).
package net.minecraft.client.model.geom;

public class ModelPart {
    public float f_104203_, f_104204_, f_104205_;

    public void m_104315_(ModelPart part) {
        f_104203_ = part.f_104203_; f_104204_ = part.f_104204_; f_104205_ = part.f_104205_;
    }
}
