// Stand-in for Forge's SimpleChannel over the integrated loopback: each packet is encoded, decoded and handled.
package net.minecraftforge.network.simple;

import host.Host;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final String name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(String name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(encoder, decoder, handler));
        Host.print("[network] " + name + " #" + index + " " + type.getSimpleName());
    }

    public void sendToServer(Object message) { deliver(message, Minecraft.m_91087_().integratedPlayer); }

    /**
     * The target is ignored: the message is handled at once with a null sender, as though the
     * client received it.
     */
    public void send(PacketDistributor.PacketTarget target, Object message) { deliver(message, null); }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder.accept(message, buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // Handled synchronously on the caller's thread, where Forge handles it later on a network
        // thread.
        m.handler.accept(m.decoder.apply(buf), () -> context);
    }
}
