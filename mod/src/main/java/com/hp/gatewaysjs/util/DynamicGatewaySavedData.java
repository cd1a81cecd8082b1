/*
 * Stores dynamic gateways in world saved data as one list of entries, each keyed by id and holding
 * the gateway JSON plus optional display metadata. The manager reads entries to rebuild gateways
 * when a server starts, and it calls put whenever a gateway is registered with a live server. load
 * and the writer mirror each other: the writer leaves null fields out, and load turns absent or
 * empty strings into null. Entry order is kept from the map into the list and back.
 */
package com.hp.gatewaysjs.util;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved data for dynamic gateways.
 */
public class DynamicGatewaySavedData extends SavedData {
    public static final String DATA_NAME = "gatewaysjs_dynamic_gateways";

    /**
     * A linked map keeps the saved list in the order ids were first added, and putting an existing
     * id again keeps its position.
     */
    private final Map<ResourceLocation, GatewayData> gateways = new LinkedHashMap<>();

    /**
     * Loads or creates the data under DATA_NAME on the overworld, which must exist.
     */
    public static DynamicGatewaySavedData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_().m_164861_(DynamicGatewaySavedData::load, DynamicGatewaySavedData::new, DATA_NAME);
    }

    /**
     * Entries without both id and json are skipped silently. Empty optional strings are read as
     * null, matching the writer, which leaves null fields out. A missing hide flag reads as false.
     */
    public static DynamicGatewaySavedData load(CompoundTag tag) {
        DynamicGatewaySavedData data = new DynamicGatewaySavedData();

        ListTag entries = tag.m_128437_("gateways", 10);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.m_128728_(i);
            // Entries missing id or json are dropped, so after the next write they are gone from
            // the save.
            if (entry.m_128425_("id", 8) && entry.m_128425_("json", 8)) {
                ResourceLocation id = ResourceLocation.parse(entry.m_128461_("id"));
                String displayName = entry.m_128425_("displayName", 8) ? entry.m_128461_("displayName") : null;
                String tooltipKey = entry.m_128425_("tooltipKey", 8) ? entry.m_128461_("tooltipKey") : null;
                String tooltipText = entry.m_128425_("tooltipText", 8) ? entry.m_128461_("tooltipText") : null;
                boolean hidePearlInCreativeTab = entry.m_128471_("hidePearlInCreativeTab");
                data.gateways.put(
                        id,
                        new GatewayData(entry.m_128461_("json"), emptyToNull(displayName), emptyToNull(tooltipKey), emptyToNull(tooltipText), hidePearlInCreativeTab));
            }
        }

        return data;
    }

    /**
     * Writes one compound per entry under the same "gateways" key that load reads. Only a true
     * hide flag is written, and load reads its absence as false, so the flag survives a save and
     * reload.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag entries = new ListTag();
        for (Map.Entry<ResourceLocation, GatewayData> entry : this.gateways.entrySet()) {
            CompoundTag gatewayTag = new CompoundTag();
            gatewayTag.m_128359_("id", entry.getKey().toString());
            gatewayTag.m_128359_("json", entry.getValue().json());
            if (entry.getValue().displayName() != null) {
                gatewayTag.m_128359_("displayName", entry.getValue().displayName());
            }
            if (entry.getValue().tooltipKey() != null) {
                gatewayTag.m_128359_("tooltipKey", entry.getValue().tooltipKey());
            }
            if (entry.getValue().tooltipText() != null) {
                gatewayTag.m_128359_("tooltipText", entry.getValue().tooltipText());
            }
            if (entry.getValue().hidePearlInCreativeTab()) {
                gatewayTag.m_128379_("hidePearlInCreativeTab", true);
            }
            entries.add(gatewayTag);
        }

        tag.m_128365_("gateways", entries);
        return tag;
    }

    /**
     * Replaces any earlier entry for this id.
     */
    public void put(ResourceLocation id, GatewayData gatewayData) {
        this.gateways.put(id, gatewayData);
        this.m_77762_();
    }

    /**
     * Null when the id has no saved entry.
     */
    public String get(ResourceLocation id) {
        GatewayData gatewayData = this.gateways.get(id);
        return gatewayData == null ? null : gatewayData.json();
    }

    /**
     * Returns the whole record, or null for an unknown id, whereas get returns only its JSON.
     */
    public GatewayData getData(ResourceLocation id) {
        return this.gateways.get(id);
    }

    /**
     * Returns a copy, so changes to it do not touch the saved entries.
     */
    public Map<ResourceLocation, GatewayData> entries() {
        return new LinkedHashMap<>(this.gateways);
    }

    /**
     * Only load uses this. For example, "" becomes null and "Boss" stays "Boss", so an empty
     * stored string reads the same as a missing one.
     */
    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    /**
     * json is the gateway as encoded by the registry. The three strings are null when unset, and
     * the manager never passes empty ones.
     */
    public record GatewayData(String json, String displayName, String tooltipKey, String tooltipText, boolean hidePearlInCreativeTab) {
    }
}
