/*
 * Adds a small periodic bob and tilt to the first-person main hand while the local player has a
 * live heal channel. It only reads ClientHealChannel, although calling get there can drop an
 * expired channel.
 */
package com.sybenia.doxparthealth.client;

import com.sybenia.doxparthealth.DoxPartHealthMod;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** 치료 중 1인칭 주 손에 가벼운 흔들림을 준다. ClientHealChannel을 읽기만 한다. */
@Mod.EventBusSubscriber(modid = DoxPartHealthMod.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DoxHealFirstPerson {

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent e) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        if (p == null || mc.f_91073_ == null) return;
        // Because get expires channels, the sway stops on the same tick the progress bar
        // disappears.
        ClientHealChannel.Channel c = ClientHealChannel.get(p.m_19879_());
        if (c == null) return;
        // The off hand is left untouched.
        if (e.getHand() != InteractionHand.MAIN_HAND) return;
        // t counts ticks since the channel started, including the partial tick, so the motion
        // stays continuous between ticks.
        float t = mc.f_91073_.m_46467_() - c.startTick + e.getPartialTick();
        float v = Mth.m_14031_(t * 1.1f);
        PoseStack ps = e.getPoseStack();
        // v is scaled by 0.022 for the vertical offset and by 3.2 for the rotation; the
        // translation is applied before the rotation on the pose stack.
        ps.m_252880_(0f, v * 0.022f, 0f);
        ps.m_252781_(Axis.f_252529_.m_252977_(v * 3.2f));
    }

    private DoxHealFirstPerson() {}
}
