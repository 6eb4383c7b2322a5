/*
 * Carries an empty message from client to server: encode writes nothing and decode builds a fresh
 * instance, so its arrival alone is the signal. handle queues a task that passes the sending
 * player, when there is one, to PartHealthManager.cancelByPlayer, and then marks the packet
 * handled.
 */
package com.sybenia.doxparthealth.network;

import com.sybenia.doxparthealth.health.PartHealthManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client → server: the local player moved during surgery, so the channel is cancelled. */
public class HealCancelPacket {
    public HealCancelPacket() {}

    public static void encode(HealCancelPacket p, FriendlyByteBuf buf) {}

    public static HealCancelPacket decode(FriendlyByteBuf buf) {
        return new HealCancelPacket();
    }

    public static void handle(HealCancelPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender();
            if (sp != null) PartHealthManager.cancelByPlayer(sp);
        });
        ctx.get().setPacketHandled(true);
    }
}
