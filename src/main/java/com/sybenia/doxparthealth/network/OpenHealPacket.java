/*
 * Carries an empty message whose arrival alone matters: encode writes nothing and decode returns a
 * new instance. handle queues a task that calls PartHealthManager.openHealGui for the sending
 * player, skips the call when the context has no sender, and marks the packet handled at once.
 */
package com.sybenia.doxparthealth.network;

import com.sybenia.doxparthealth.health.PartHealthManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client → server: open the heal screen (sent when a heal item is used). */
public class OpenHealPacket {
    public OpenHealPacket() {}

    public static void encode(OpenHealPacket p, FriendlyByteBuf buf) {}

    public static OpenHealPacket decode(FriendlyByteBuf buf) {
        return new OpenHealPacket();
    }

    public static void handle(OpenHealPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender();
            if (sp != null) PartHealthManager.openHealGui(sp);
        });
        ctx.get().setPacketHandled(true);
    }
}
