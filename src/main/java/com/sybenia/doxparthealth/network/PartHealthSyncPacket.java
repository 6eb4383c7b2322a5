/*
 * Sends a client the current value of each body part and an open flag in one message. The array
 * length is written first, then the floats, then the flag. The client thread hands both to
 * ClientPartHealth.onSync.
 */
package com.sybenia.doxparthealth.network;

import com.sybenia.doxparthealth.client.ClientPartHealth;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PartHealthSyncPacket {
    private final float[] cur;
    private final boolean open;

    /**
     * The packet keeps the caller's array itself rather than a copy.
     */
    public PartHealthSyncPacket(float[] cur, boolean open) { this.cur = cur; this.open = open; }

    public static void encode(PartHealthSyncPacket p, FriendlyByteBuf buf) {
        // The length lets decode size the array; six parts give the count, six floats, then the
        // boolean.
        buf.m_130130_(p.cur.length);
        for (float f : p.cur) buf.writeFloat(f);
        buf.writeBoolean(p.open);
    }

    public static PartHealthSyncPacket decode(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        float[] cur = new float[n];
        for (int i = 0; i < n; i++) cur[i] = buf.readFloat();
        return new PartHealthSyncPacket(cur, buf.readBoolean());
    }

    public static void handle(PartHealthSyncPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPartHealth.onSync(p.cur, p.open)));
        ctx.get().setPacketHandled(true);
    }
}
