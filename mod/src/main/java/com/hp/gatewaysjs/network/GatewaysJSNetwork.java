/*
 * Defines the mod's network channel and registers its one message type. Client and server accept
 * each other only when both report protocol version "1". register must run before the channel
 * sends anything; it gives the metadata packet id 0 and wires it to encode, decode and a
 * main-thread handler.
 */
package com.hp.gatewaysjs.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class GatewaysJSNetwork {

    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("gatewaysjs", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private GatewaysJSNetwork() {
    }

    public static void register() {
        // Ids are handed out in call order, so a new packet must be registered after the existing
        // ones to keep their ids.
        int packetId = 0;
        CHANNEL.messageBuilder(SyncDynamicGatewayMetadataPacket.class, packetId++)
                .encoder(SyncDynamicGatewayMetadataPacket::encode)
                .decoder(SyncDynamicGatewayMetadataPacket::decode)
                .consumerMainThread(SyncDynamicGatewayMetadataPacket::handle)
                .add();
    }
}
