// Stand-in for Minecraft's HumanoidModel: head, hat and arms (for the mixin, which the host does not apply).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    public ModelPart f_102808_, f_102809_, f_102811_, f_102812_;
}
