/*
 * Holds the client's copy of per-part health, indexed by BodyPart ordinal, filled only by onSync.
 * It can open the heal screen after an update, and answers the part maximum and the count of arms
 * at zero or below.
 */
package com.sybenia.doxparthealth.client;

import com.sybenia.doxparthealth.health.BodyPart;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** 서버 동기화로만 갱신되는 클라이언트 부위체력 캐시. */
@OnlyIn(Dist.CLIENT)
public final class ClientPartHealth {
    public static final float[] cur = new float[BodyPart.values().length];
    public static boolean synced = false;

    public static void onSync(float[] values, boolean open) {
        // Copies only the overlapping length: extra incoming values are ignored, and a shorter
        // array leaves the remaining entries at their previous values.
        System.arraycopy(values, 0, cur, 0, Math.min(values.length, cur.length));
        synced = true;
        // Opening the screen after the copy lets it render the fresh values on its first frame.
        if (open) Minecraft.m_91087_().m_91152_(new HealScreen());
    }

    public static float max(int ordinal) { return BodyPart.values()[ordinal].max; }

    /** 블랙아웃(체력 0 이하)된 팔의 개수. */
    public static int blackedArms() {
        int count = 0;
        if (cur[BodyPart.ARM_L.ordinal()] <= 0f) count++;
        if (cur[BodyPart.ARM_R.ordinal()] <= 0f) count++;
        return count;
    }

    private ClientPartHealth() {}
}
