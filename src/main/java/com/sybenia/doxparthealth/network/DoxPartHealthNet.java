/*
 * Creates the mod's network channel through DoxNetworks from the mod id and protocol string, and
 * registers five packet types on it, each with its own encode, decode and handle functions.
 */
package com.sybenia.doxparthealth.network;

import com.sybenia.doxcore.net.DoxNetworks;
import com.sybenia.doxparthealth.DoxPartHealthMod;

import net.minecraftforge.network.simple.SimpleChannel;

public final class DoxPartHealthNet {
    private DoxPartHealthNet() {}

    private static final String PROTO = "1";

    public static final SimpleChannel CHANNEL =
            DoxNetworks.create(DoxPartHealthMod.MODID, PROTO);

    public static void register() {
        // Ids are handed out in call order, 0 to 4, so both sides must register the same packets
        // in the same order; moving or inserting a line changes every later id.
        int i = 0;
        CHANNEL.registerMessage(i++, OpenHealPacket.class, OpenHealPacket::encode, OpenHealPacket::decode, OpenHealPacket::handle);
        CHANNEL.registerMessage(i++, HealPartPacket.class, HealPartPacket::encode, HealPartPacket::decode, HealPartPacket::handle);
        CHANNEL.registerMessage(i++, PartHealthSyncPacket.class, PartHealthSyncPacket::encode, PartHealthSyncPacket::decode, PartHealthSyncPacket::handle);
        CHANNEL.registerMessage(i++, HealChannelPacket.class, HealChannelPacket::encode, HealChannelPacket::decode, HealChannelPacket::handle);
        CHANNEL.registerMessage(i++, HealCancelPacket.class, HealCancelPacket::encode, HealCancelPacket::decode, HealCancelPacket::handle);
    }
}
