// Stand-in of Forge's SimpleChannel (Forge 47): a message is encoded with its id into bytes, and at delivery
// decoded and handed to the handler registered for that id. To the server the sender is the client's player
// (the one player of this single-player stand-in); to the client there is none.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
    private final Map<Integer, Codec<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Codec<M> codec = new Codec<>(id, encoder, decoder, handler);
        byType.put(type, codec);
        byId.put(id, codec);
    }

    public boolean isRegistered(Class<?> type) { return byType.containsKey(type); }

    public <M> void sendToServer(M message) { send(message, Minecraft.m_91087_().f_91074_); }

    /**
     * The target is ignored: every message goes to the one client, and the handler gets no sender.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) { send(message, null); }

    @SuppressWarnings("unchecked")
    private <M> void send(M message, ServerPlayer sender) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // Writes the id as a four-byte int; Forge writes the index as one unsigned byte, so only
        // ids 0 to 255 work there.
        buf.writeInt(codec.id());
        codec.encoder().accept(message, buf);
        NetworkRegistry.enqueue(() -> receive(buf, sender));
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf, ServerPlayer sender) {
        Codec<M> codec = (Codec<M>) byId.get(buf.readInt());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        codec.handler().accept(codec.decoder().apply(buf), () -> context);
    }
}
