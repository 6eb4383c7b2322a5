// Stand-in for Minecraft's ModelPart: its rotations (for the mixin, which the host does not apply).
package net.minecraft.client.model.geom;

public class ModelPart {
    public float f_104203_, f_104204_, f_104205_;
}
