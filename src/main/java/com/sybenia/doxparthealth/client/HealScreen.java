/*
 * Modal body diagram that lets the player pick a part to heal. Six boxes on a 16×32 grid are drawn
 * from ClientPartHealth, each filled bottom-up by the ratio of current to max health, coloured by
 * that ratio, and labelled with current and max values. A left click inside a box sends that box's
 * part ordinal to the server in a HealPartPacket and then closes the screen.
 */
package com.sybenia.doxparthealth.client;

import com.sybenia.doxparthealth.health.BodyPart;
import com.sybenia.doxparthealth.network.DoxPartHealthNet;
import com.sybenia.doxparthealth.network.HealPartPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 부위 회복 화면 — 6부위 중 하나를 클릭하면 그 부위의 치료 요청을 서버에 보낸다.
 */
@OnlyIn(Dist.CLIENT)
public class HealScreen extends Screen {

    /**
     * With S = 6 the whole grid is 96×192 px.
     */
    private static final int S = 6; // 픽셀 배율
    /** 박스: ordinal, X, Y, 폭, 높이 — S 배율 격자 단위(전체 16×32). */
    private static final int[][] PARTS = {
            {BodyPart.HEAD.ordinal(),  4,  0, 8, 8},
            {BodyPart.TORSO.ordinal(), 4,  8, 8, 12},
            {BodyPart.ARM_L.ordinal(), 0,  8, 4, 12},
            {BodyPart.ARM_R.ordinal(), 12, 8, 4, 12},
            {BodyPart.LEG_L.ordinal(), 4, 20, 4, 12},
            {BodyPart.LEG_R.ordinal(), 8, 20, 4, 12}
    };

    private int ox, oy;

    public HealScreen() { super(Component.m_237113_("부위 회복")); }

    @Override
    protected void m_7856_() {
        // Centres the grid, e.g. width 427 gives ox = (427-96)/2 = 165; oy is shifted 6 px down to
        // leave room for the title drawn at oy-26.
        ox = (f_96543_ - 16 * S) / 2;
        oy = (f_96544_ - 32 * S) / 2 + 6;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        m_280273_(g);
        g.m_280137_(f_96547_, "§f부위 회복 §7— 치료할 부위를 클릭", f_96543_ / 2, oy - 26, 0xFFFFFF);

        String hover = null;
        for (int[] p : PARTS) {
            BodyPart bp = BodyPart.values()[p[0]];
            int rx = ox + p[1] * S, ry = oy + p[2] * S, rw = p[3] * S, rh = p[4] * S;
            float cur = ClientPartHealth.cur[p[0]];
            float max = ClientPartHealth.max(p[0]);
            // The ratio is clamped to 0..1. Colours: above 0.67 green, above 0.34 yellow,
            // otherwise orange, and dark red at or below zero; e.g. 0.5 is yellow.
            float ratio = Math.max(0f, Math.min(1f, cur / max));
            int col = cur <= 0 ? 0xFF551111 : ratio > 0.67f ? 0xFF33DD33 : ratio > 0.34f ? 0xFFDDDD33 : 0xFFDD5533;

            boolean hov = mouseX >= rx && mouseX < rx + rw && mouseY >= ry && mouseY < ry + rh;
            g.m_280509_(rx, ry, rx + rw, ry + rh, hov ? 0xFFFFFFFF : 0xFF888888);  // 테두리
            g.m_280509_(rx + 1, ry + 1, rx + rw - 1, ry + rh - 1, 0xFF1E1E1E);     // 안쪽(빈 부분)
            // The inner height excludes the 1 px border: a 12-cell box gives rh 72, inner 70, and
            // ratio 0.5 fills 35 px.
            int fillH = Math.round((rh - 2) * ratio);
            if (fillH > 0) g.m_280509_(rx + 1, ry + rh - 1 - fillH, rx + rw - 1, ry + rh - 1, col); // 아래에서 위로 채움

            // Ceiling with a floor of 0: 0.2 shows as 1, and negatives show as 0.
            String cs = String.valueOf((int) Math.ceil(Math.max(0, cur)));
            String ms = String.valueOf((int) max);
            g.m_280056_(f_96547_, cs, rx + (rw - f_96547_.m_92895_(cs)) / 2, ry + rh / 2 - 9, cur <= 0 ? 0xFFFF6666 : 0xFFFFFFFF, true);
            g.m_280056_(f_96547_, ms, rx + (rw - f_96547_.m_92895_(ms)) / 2, ry + rh / 2 + 1, 0xFFAAAAAA, true);

            if (hov) hover = "§7" + bp.ko() + " §f" + (int) Math.ceil(Math.max(0, cur))
                    + "§7/" + (int) max + (cur <= 0 ? " §4(블랙아웃 — 수술키트 필요)" : "");
        }

        // Widgets are drawn after the boxes, and the tooltip last, so the tooltip stays on top.
        super.m_88315_(g, mouseX, mouseY, pt);
        if (hover != null) g.m_280557_(f_96547_, Component.m_237113_(hover), mouseX, mouseY);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Only the left button selects; the boxes don't overlap, so at most one box matches and
        // the first hit consumes the click.
        if (button == 0) {
            for (int[] p : PARTS) {
                int rx = ox + p[1] * S, ry = oy + p[2] * S, rw = p[3] * S, rh = p[4] * S;
                if (mx >= rx && mx < rx + rw && my >= ry && my < ry + rh) {
                    DoxPartHealthNet.CHANNEL.sendToServer(new HealPartPacket(p[0]));
                    m_7379_();
                    return true;
                }
            }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_7043_() { return false; }
}
