/*
 * Checks the data rules beneath saving and syncing without starting a server. They cover how saved
 * NBT is read back, how the metadata packet round-trips through a byte buffer, and how the
 * manager's metadata snapshot reacts to the hidden flag.
 */
package com.hp.gatewaysjs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.hp.gatewaysjs.network.SyncDynamicGatewayMetadataPacket;
import com.hp.gatewaysjs.network.SyncDynamicGatewayMetadataPacket.Entry;
import com.hp.gatewaysjs.util.DynamicGatewayManager;
import com.hp.gatewaysjs.util.DynamicGatewaySavedData;
import com.hp.gatewaysjs.util.DynamicGatewaySavedData.GatewayData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/** The rules that saving, syncing and the metadata maps rest on. */
class MetadataRulesTest {
    private static final ResourceLocation A = new ResourceLocation("pack", "a");
    private static final ResourceLocation B = new ResourceLocation("pack", "b");

    /**
     * Builds a compound tag from alternating key and value strings, so it expects an even number
     * of arguments.
     */
    private static CompoundTag entry(String... keysAndValues) {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            tag.m_128359_(keysAndValues[i], keysAndValues[i + 1]);
        }
        return tag;
    }

    @Test
    void savedDataSkipsEntriesWithoutIdOrJsonAndReadsEmptyStringsAsNull() {
        ListTag list = new ListTag();
        list.add(entry("id", "pack:a"));
        list.add(entry("json", "{}"));
        // Only this third entry has both id and json. Its empty displayName reads back as null,
        // tooltipKey stays, absent fields are null and hidden is false.
        list.add(entry("id", "pack:b", "json", "{}", "displayName", "", "tooltipKey", "key"));
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("gateways", list);

        DynamicGatewaySavedData data = DynamicGatewaySavedData.load(tag);
        Map<ResourceLocation, GatewayData> expected = Map.of(B, new GatewayData("{}", null, "key", null, false));
        assertEquals(expected, data.entries());
        // Writing the data through m_7176_ and loading the result gives the same map, so null
        // fields survive a save.
        assertEquals(expected, DynamicGatewaySavedData.load(data.m_7176_(new CompoundTag())).entries());
    }

    @Test
    void metadataPacketKeepsNullFieldsAndOrderOverTheWire() {
        Map<ResourceLocation, Entry> entries = new LinkedHashMap<>();
        // B is put first, and the key-order check below needs that: map equality alone ignores
        // order.
        entries.put(B, new Entry(null, "key", null, true));
        entries.put(A, new Entry("Name", null, null, false));
        FriendlyByteBuf buf = new FriendlyByteBuf();
        SyncDynamicGatewayMetadataPacket.encode(new SyncDynamicGatewayMetadataPacket(entries), buf);

        Map<ResourceLocation, Entry> decoded = SyncDynamicGatewayMetadataPacket.decode(buf).entries();
        assertEquals(entries, decoded);
        assertEquals(List.of(B, A), List.copyOf(decoded.keySet()));
    }

    @Test
    void copyMetadataTakesEveryIdWithMetadataAndFalseRemovesTheHiddenFlag() {
        DynamicGatewayManager.setPearlHiddenInCreativeTab(A, true);
        // Only the hidden flag is set, so the snapshot holds A with all three text fields null.
        assertEquals(Map.of(A, new Entry(null, null, null, true)), DynamicGatewayManager.copyMetadata());
        // False removes the flag instead of storing it, so A has no metadata left and drops out of
        // the snapshot entirely.
        DynamicGatewayManager.setPearlHiddenInCreativeTab(A, false);
        assertFalse(DynamicGatewayManager.isPearlHiddenInCreativeTab(A));
        assertEquals(Map.of(), DynamicGatewayManager.copyMetadata());
    }
}
