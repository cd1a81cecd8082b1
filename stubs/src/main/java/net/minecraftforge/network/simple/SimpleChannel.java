// Stand-in for Forge's SimpleChannel: a registered message is encoded, decoded and handled for each target
// player, who keeps the decoded message; any other message reaches the players as sent.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
        return new MessageBuilder<>(type);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        MessageBuilder<M> registered = (MessageBuilder<M>) messages.get(message.getClass());
        for (ServerPlayer player : target.players()) {
            // An unregistered message class is handed over as is; Forge's SimpleChannel throws
            // IllegalArgumentException for it.
            if (registered == null) {
                player.received.add(message);
                continue;
            }
            FriendlyByteBuf buf = new FriendlyByteBuf();
            registered.encoder.accept(message, buf);
            M decoded = registered.decoder.apply(buf);
            player.received.add(decoded);
            NetworkEvent.Context context = new NetworkEvent.Context();
            registered.consumer.accept(decoded, () -> context);
        }
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type) {
            this.type = type;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /**
         * Called directly by send; Forge's consumerMainThread queues the handler on the main
         * thread and marks the packet handled itself.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            messages.put(type, this);
        }
    }
}
