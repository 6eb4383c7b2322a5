// Stand-in for Minecraft's PlayerModel: the sleeves (for the mixin, which the host does not apply).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public ModelPart f_103374_, f_103375_;
}
