/*
 * Asks the server to start healing one body part for the player who sent the packet, identified by
 * the part's ordinal. The server thread passes the sender and the ordinal unchanged to
 * PartHealthManager.startHeal.
 */
package com.sybenia.doxparthealth.network;

import com.sybenia.doxparthealth.health.PartHealthManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class HealPartPacket {
    private final int partOrdinal;

    public HealPartPacket(int partOrdinal) { this.partOrdinal = partOrdinal; }

    public static void encode(HealPartPacket p, FriendlyByteBuf buf) {
        buf.m_130130_(p.partOrdinal);
    }

    public static HealPartPacket decode(FriendlyByteBuf buf) {
        return new HealPartPacket(buf.m_130242_());
    }

    public static void handle(HealPartPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender();
            // getSender is null when no player connection sent the packet, and then nothing is
            // started.
            if (sp != null) PartHealthManager.startHeal(sp, p.partOrdinal);
        });
        ctx.get().setPacketHandled(true);
    }
}
