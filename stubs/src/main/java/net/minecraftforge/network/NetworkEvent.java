// Stand-in for Forge's NetworkEvent: the handling context of a packet.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The player who sent a packet to the server; null for one sent to the client. */
        public ServerPlayer getSender() { return sender; }

        public void enqueueWork(Runnable work) { work.run(); }

        public void setPacketHandled(boolean handled) {}
    }
}
