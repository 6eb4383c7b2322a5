/*
 * Keeps per-entity heal channel state on the client, keyed by entity id, with at most one channel
 * per entity. A new start replaces any previous channel, and stop, clear and logout remove
 * entries. Expiry is lazy: get drops a channel once its progress reaches 1. Every client tick, a
 * surgery channel on the local player is cancelled and reported to the server as soon as movement
 * input appears. After each GUI render, the local player's live channel is drawn as a labelled
 * progress bar.
 */
package com.sybenia.doxparthealth.client;

import com.sybenia.doxparthealth.DoxPartHealthMod;
import com.sybenia.doxparthealth.health.BodyPart;
import com.sybenia.doxparthealth.network.DoxPartHealthNet;
import com.sybenia.doxparthealth.network.HealCancelPacket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 클라이언트 치료 시전 상태.
 * start/stop으로 구동되며, 진행 시간이 끝나면 자동 만료된다.
 */
@Mod.EventBusSubscriber(modid = DoxPartHealthMod.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientHealChannel {

    /**
     * Immutable snapshot of one heal; startTick is world game time, so progress is measured
     * against the same clock.
     */
    public static final class Channel {
        public final int partOrd;
        public final boolean surgery;
        public final long startTick;
        public final int durationTicks;
        Channel(int part, boolean surgery, long startTick, int dur) {
            this.partOrd = part; this.surgery = surgery; this.startTick = startTick; this.durationTicks = dur;
        }
        /** 0.0..1.0 진행률 — partial tick 보간. */
        public float progress(long gameTick, float pt) {
            // Example: startTick 100, durationTicks 40, gameTick 120, pt 0.5 gives 20.5/40 ≈ 0.51;
            // the result is clamped to 0..1, and durationTicks is expected to be positive.
            return Math.min(1f, Math.max(0f, (gameTick - startTick + pt) / durationTicks));
        }
    }

    /**
     * Concurrent map, because entries are added and removed from both event handlers and the
     * static start/stop calls.
     */
    private static final Map<Integer, Channel> ACTIVE = new ConcurrentHashMap<>();

    /**
     * Returns 0 when there is no level, which makes a channel started without a world measure from
     * tick 0.
     */
    private static long gameTick() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ != null ? mc.f_91073_.m_46467_() : 0L;
    }

    public static void start(int entityId, int part, boolean surgery, int durationTicks) {
        ACTIVE.put(entityId, new Channel(part, surgery, gameTick(), durationTicks));
        // 내 치료가 시작되면 바닐라 액션바를 빈 메시지로 덮어 HUD 겹침을 막는다.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && entityId == mc.f_91074_.m_19879_()) {
            mc.f_91065_.m_93063_(Component.m_237119_(), false);
        }
    }

    public static void stop(int entityId) { ACTIVE.remove(entityId); }

    public static void clear() { ACTIVE.clear(); }

    /** 로컬 플레이어가 움직이면 수술 채널을 즉시 취소하고 서버에 알린다. 수술 외 채널은 유지. */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p == null) return;
        Channel c = ACTIVE.get(p.m_19879_());
        if (c == null || !c.surgery) return;
        Input in = p.f_108618_;
        // A non-zero value in either input float, or the set input flag, counts as moving. The
        // local entry is removed before the server is told, so the bar disappears at once.
        boolean moving = in.f_108567_ != 0f || in.f_108566_ != 0f || in.f_108572_;
        if (moving) {
            ACTIVE.remove(p.m_19879_());
            DoxPartHealthNet.CHANNEL.sendToServer(new HealCancelPacket());
        }
    }

    /** 진행이 끝나지 않은 채널이면 반환, 만료됐으면 제거 후 null. */
    public static Channel get(int entityId) {
        Channel c = ACTIVE.get(entityId);
        // Passing pt 1 makes expiry one tick early: with start 100 and duration 40, the channel is
        // removed once gameTick reaches 139.
        if (c != null && c.progress(gameTick(), 1f) >= 1f) { ACTIVE.remove(entityId); return null; }
        return c;
    }

    /** 치료 진행 HUD — 화면 하단의 얇은 진행 바. */
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post e) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        Channel c = get(mc.f_91074_.m_19879_());
        if (c == null) return;
        // Uses the real partial tick here, unlike get, so the fill grows smoothly between ticks.
        float prog = c.progress(gameTick(), e.getPartialTick());
        GuiGraphics g = e.getGuiGraphics();
        int w = 120, h = 6;
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
        // The bar is 120×6, centred horizontally and 62 px above the bottom edge; the label sits
        // 11 px above it.
        int x = (sw - w) / 2, y = sh - 62;
        // partOrd must be a valid BodyPart ordinal, or the lookup throws.
        String part = BodyPart.values()[c.partOrd].ko();
        g.m_280137_(mc.f_91062_, "§7치료 중: §f" + part, sw / 2, y - 11, 0xFFFFFF);
        // Draws a 1 px dark border, then the grey track, then the green fill, whose width is
        // truncated: prog 0.5 gives 60 px.
        g.m_280509_(x - 1, y - 1, x + w + 1, y + h + 1, 0xCC000000);
        g.m_280509_(x, y, x + w, y + h, 0xFF333333);
        g.m_280509_(x, y, x + (int) (w * prog), y + h, 0xFF33DD55);
    }

    /** 로그아웃 시 남은 채널 제거. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) { clear(); }

    private ClientHealChannel() {}
}
