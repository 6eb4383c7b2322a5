package com.sybenia.doxparthealth.mixin.client;

import com.sybenia.doxparthealth.client.ClientHealChannel;
import com.sybenia.doxparthealth.health.BodyPart;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerModel.class)
public abstract class PlayerModelHealMixin {

    @Shadow public ModelPart f_103374_; // left sleeve
    @Shadow public ModelPart f_103375_; // right sleeve

    /** Runs after all body animation and positions the arms to gesture
     *  at the part being healed. */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
            at = @At("TAIL"))
    private void doxparthealth$heal(LivingEntity e, float limbSwing, float limbSwingAmount,
                                    float ageInTicks, float netHeadYaw, float headPitch,
                                    CallbackInfo ci) {
        ClientHealChannel.Channel c = ClientHealChannel.get(e.m_19879_());
        if (c == null) return;
        HumanoidModel<?> hm = (HumanoidModel<?>) (Object) this;

        float w = Mth.m_14031_(ageInTicks * 0.6f) * 0.18f; // small self-tending wobble
        float rX = 0, rY = 0, rZ = 0, lX = 0, lY = 0, lZ = 0;
        switch (BodyPart.values()[c.partOrd]) {
            case HEAD -> { // both arms up, hands at the head
                rX = -2.1f + w; rZ =  0.4f;
                lX = -2.1f - w; lZ = -0.4f;
                hm.f_102808_.f_104203_ = 0.3f; // head tipped forward
            }
            case TORSO -> { // arms down, hands at the belly/chest
                rX = -0.95f + w; rZ = -0.55f;
                lX = -0.95f - w; lZ =  0.55f;
            }
            case ARM_R -> { // support the injured right arm with the left
                lX = -1.1f; lY =  0.85f + w; lZ = -0.2f;
                rX = -0.55f;
            }
            case ARM_L -> { // support the injured left arm with the right
                rX = -1.1f; rY = -0.85f + w; rZ =  0.2f;
                lX = -0.55f;
            }
            case LEG_R -> { // hands reaching down at the right leg
                rX = -0.6f; rZ = -0.4f + w;
                hm.f_102808_.f_104203_ = 0.7f;
            }
            case LEG_L -> { // hands reaching down at the left leg
                lX = -0.6f; lZ =  0.4f + w;
                hm.f_102808_.f_104203_ = 0.7f;
            }
            default -> { }
        }
        hm.f_102809_.m_104315_(hm.f_102808_); // hat layer follows the tipped head
        set(hm.f_102811_, f_103375_, rX, rY, rZ);
        set(hm.f_102812_, f_103374_, lX, lY, lZ);
    }

    private static void set(ModelPart arm, ModelPart sleeve, float x, float y, float z) {
        arm.f_104203_ = x; arm.f_104204_ = y; arm.f_104205_ = z;
        sleeve.f_104203_ = x; sleeve.f_104204_ = y; sleeve.f_104205_ = z;
    }
}
