/*
 * While the vanilla inventory screen is open, draws a compact read-only copy of the body diagram
 * beside its left edge, using the same box layout, fill and colour rules as the heal screen. It
 * shows only the current value in each box, and a hover tooltip gives current/max and flags a
 * blackout.
 */
package com.sybenia.doxparthealth.client;

import com.sybenia.doxparthealth.DoxPartHealthMod;
import com.sybenia.doxparthealth.health.BodyPart;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** 인벤토리 화면 측면에 6부위 체력을 상시 표시(클라 오버레이). */
@Mod.EventBusSubscriber(modid = DoxPartHealthMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class InventoryPartHealthOverlay {

    /**
     * With S = 5 the grid is 80×160 px.
     */
    private static final int S = 5; // 픽셀 배율(컴팩트)
    private static final int[][] PARTS = {
            {BodyPart.HEAD.ordinal(),  4, 0, 8, 8},
            {BodyPart.TORSO.ordinal(), 4, 8, 8, 12},
            {BodyPart.ARM_L.ordinal(), 0, 8, 4, 12},
            {BodyPart.ARM_R.ordinal(), 12, 8, 4, 12},
            {BodyPart.LEG_L.ordinal(), 4, 20, 4, 12},
            {BodyPart.LEG_R.ordinal(), 8, 20, 4, 12}
    };

    @SubscribeEvent
    public static void onScreenRenderPost(ScreenEvent.Render.Post e) {
        if (!(e.getScreen() instanceof InventoryScreen inv)) return;
        // Nothing is drawn until the first sync, so the default zeros are never shown as
        // blacked-out parts.
        if (!ClientPartHealth.synced) return;
        GuiGraphics g = e.getGuiGraphics();
        Font font = Minecraft.m_91087_().f_91062_;

        int gridW = 16 * S, gridH = 32 * S;
        // The grid is placed 24 px left of the inventory panel, but clamped to x = 4 so it stays
        // on narrow screens, where it may then overlap the panel.
        int ox = inv.getGuiLeft() - gridW - 24;
        // The grid is centred vertically on the inventory panel's height.
        int oy = inv.getGuiTop() + (inv.getYSize() - gridH) / 2;
        if (ox < 4) ox = 4;
        g.m_280056_(font, "§7부위체력", ox, oy - 11, 0xFFFFFFFF, true);

        int mx = e.getMouseX(), my = e.getMouseY();
        String hover = null;
        for (int[] p : PARTS) {
            int rx = ox + p[1] * S, ry = oy + p[2] * S, rw = p[3] * S, rh = p[4] * S;
            float cur = ClientPartHealth.cur[p[0]];
            float max = ClientPartHealth.max(p[0]);
            // Same clamping and colour thresholds as HealScreen, e.g. a ratio of 0.3 is orange.
            float ratio = Math.max(0f, Math.min(1f, cur / max));
            int col = cur <= 0 ? 0xFF551111 : ratio > 0.67f ? 0xFF33DD33 : ratio > 0.34f ? 0xFFDDDD33 : 0xFFDD5533;
            g.m_280509_(rx, ry, rx + rw, ry + rh, 0xFF888888);
            g.m_280509_(rx + 1, ry + 1, rx + rw - 1, ry + rh - 1, 0xFF1E1E1E);
            int fillH = Math.round((rh - 2) * ratio);
            if (fillH > 0) g.m_280509_(rx + 1, ry + rh - 1 - fillH, rx + rw - 1, ry + rh - 1, col);
            String cs = String.valueOf((int) Math.ceil(Math.max(0, cur)));
            // A single line, so it is shifted 4 px up to sit roughly centred in the box.
            g.m_280056_(font, cs, rx + (rw - font.m_92895_(cs)) / 2, ry + rh / 2 - 4, cur <= 0 ? 0xFFFF6666 : 0xFFFFFFFF, true);
            // The boxes don't overlap, so at most one sets the hover text.
            if (mx >= rx && mx < rx + rw && my >= ry && my < ry + rh) {
                hover = "§7" + BodyPart.values()[p[0]].ko() + " §f" + (int) Math.ceil(Math.max(0, cur))
                        + "§7/" + (int) max + (cur <= 0 ? " §4(블랙아웃)" : "");
            }
        }
        // Drawn after the loop so the tooltip covers the boxes.
        if (hover != null) g.m_280557_(font, Component.m_237113_(hover), mx, my);
    }

    private InventoryPartHealthOverlay() {}
}
