/*
 * Carries the server's dynamic gateway metadata to clients. create takes a copy of the manager's
 * metadata. encode writes the entry count, then for each entry its id, three strings and the hide
 * flag, and decode reads them back in the same order. A null string is sent as an empty string and
 * turned back into null on decode, so an empty value and a missing value arrive as the same null.
 * handle applies the whole map on the main thread.
 */
package com.hp.gatewaysjs.network;

import com.hp.gatewaysjs.util.DynamicGatewayManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public record SyncDynamicGatewayMetadataPacket(Map<ResourceLocation, SyncDynamicGatewayMetadataPacket.Entry> entries) {

    public static SyncDynamicGatewayMetadataPacket create() {
        return new SyncDynamicGatewayMetadataPacket(DynamicGatewayManager.copyMetadata());
    }

    public static void encode(SyncDynamicGatewayMetadataPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.entries.size());
        // Field order here must match the reads in decode exactly, or every later field is read
        // from the wrong bytes.
        packet.entries.forEach((id, entry) -> {
            buf.m_130085_(id);
            buf.m_130070_(entry.displayName() == null ? "" : entry.displayName());
            buf.m_130070_(entry.tooltipKey() == null ? "" : entry.tooltipKey());
            buf.m_130070_(entry.tooltipText() == null ? "" : entry.tooltipText());
            buf.writeBoolean(entry.hidePearlInCreativeTab());
        });
    }

    public static SyncDynamicGatewayMetadataPacket decode(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        // A LinkedHashMap keeps the entries in the order the server wrote them.
        Map<ResourceLocation, Entry> entries = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            ResourceLocation id = buf.m_130281_();
            String displayName = emptyToNull(buf.m_130277_());
            String tooltipKey = emptyToNull(buf.m_130277_());
            String tooltipText = emptyToNull(buf.m_130277_());
            boolean hidePearlInCreativeTab = buf.readBoolean();
            entries.put(id, new Entry(displayName, tooltipKey, tooltipText, hidePearlInCreativeTab));
        }
        return new SyncDynamicGatewayMetadataPacket(entries);
    }

    public static void handle(SyncDynamicGatewayMetadataPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Running the update in enqueueWork keeps the manager's client state off the network
        // thread.
        context.enqueueWork(() -> DynamicGatewayManager.applyClientMetadata(packet.entries));
        // The packet is marked handled right away; the queued update still runs later on the main
        // thread.
        context.setPacketHandled(true);
    }

    private static String emptyToNull(String value) {
        return value.isEmpty() ? null : value;
    }

    /**
     * Metadata for one gateway; a null string means that field is unset and the default is kept.
     */
    public record Entry(
            String displayName,
            String tooltipKey,
            String tooltipText,
            boolean hidePearlInCreativeTab
    ) {
    }
}
