// Stand-in for DoxCore's DoxNetworks: a named channel.
package com.sybenia.doxcore.net;

import net.minecraftforge.network.simple.SimpleChannel;

public final class DoxNetworks {
    private DoxNetworks() {}

    /** One game on both ends, so the protocol version always matches. */
    public static SimpleChannel create(String name, String protocol) { return new SimpleChannel(name); }
}
