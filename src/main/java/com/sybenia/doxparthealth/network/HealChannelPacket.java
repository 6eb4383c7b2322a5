/*
 * Tells a client that an entity began or ended channelling a heal on one body part. The packet
 * carries a START or STOP type, the entity id, the part ordinal, a duration in ticks and a surgery
 * flag. On arrival, the handler queues work that runs only on the client and forwards either the
 * start details or just the entity id to ClientHealChannel.
 */
package com.sybenia.doxparthealth.network;

import com.sybenia.doxparthealth.client.ClientHealChannel;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: an entity started or stopped channelling a heal. */
public class HealChannelPacket {
    /**
     * The handler checks only for START; any other value, STOP included, ends the channel.
     */
    public static final int START = 0;
    public static final int STOP = 1;

    private final int type, entityId, partOrd, durationTicks;
    private final boolean surgery;

    public HealChannelPacket(int type, int entityId, int partOrd, int durationTicks, boolean surgery) {
        this.type = type; this.entityId = entityId; this.partOrd = partOrd;
        this.durationTicks = durationTicks; this.surgery = surgery;
    }

    public static void encode(HealChannelPacket p, FriendlyByteBuf buf) {
        // The type and part ordinal are sent as single bytes and read back signed, so each must
        // stay within 0 to 127; 200 would decode as -56.
        buf.writeByte(p.type);
        buf.m_130130_(p.entityId);
        buf.writeByte(p.partOrd);
        buf.m_130130_(p.durationTicks);
        buf.writeBoolean(p.surgery);
    }

    public static HealChannelPacket decode(FriendlyByteBuf buf) {
        // The constructor arguments are read in the same order encode writes them.
        return new HealChannelPacket(buf.readByte(), buf.m_130242_(), buf.readByte(), buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(HealChannelPacket p, Supplier<NetworkEvent.Context> ctx) {
        // unsafeRunWhenOn keeps the client-only call from running on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            if (p.type == START) ClientHealChannel.start(p.entityId, p.partOrd, p.surgery, p.durationTicks);
            else ClientHealChannel.stop(p.entityId);
        }));
        ctx.get().setPacketHandled(true);
    }
}
