/*
 * Keeps gateways registered at runtime alive across registry reloads and server restarts, together
 * with per-id display name, tooltip key, tooltip text and a creative-tab hide flag. register puts
 * each gateway into the registry and DYNAMIC_GATEWAYS; with a running server it also writes JSON
 * plus metadata into DynamicGatewaySavedData and resyncs every client, while without one it caches
 * the call in the PRE_SERVER maps. On server start restoreAll rebuilds the static state from saved
 * data, then reapplyPreServerRegistrations replays the cache, so cached values overwrite saved
 * ones for the same id. bootstrap's reload callback re-adds DYNAMIC_GATEWAYS after each registry
 * reload, and onServerStopped clears all state except the pre-server cache.
 */
package com.hp.gatewaysjs.util;

import com.google.common.collect.ImmutableMap;
import com.hp.gatewaysjs.network.GatewaysJSNetwork;
import com.hp.gatewaysjs.network.SyncDynamicGatewayMetadataPacket;

import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;
import dev.shadowsoffire.placebo.Placebo;
import dev.shadowsoffire.placebo.reload.RegistryCallback;
import dev.shadowsoffire.placebo.reload.ReloadListenerPacket;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Manages dynamically registered gateways.
 * Dynamic gateways are stored in the world SavedData and restored on server start.
 */
public final class DynamicGatewayManager {
    /**
     * Registry path carried by every Start, Content and End reload packet that sync sends.
     */
    private static final String GATEWAY_REGISTRY_PATH = "gateways";

    /**
     * Holds every id passed to registerInternal, even when the registry call returned false;
     * insertion order sets the order of reload re-registration and of copyMetadata.
     */
    private static final Map<ResourceLocation, Gateway> DYNAMIC_GATEWAYS = new LinkedHashMap<>();
    /**
     * These metadata maps hold only non-empty strings (see putOrRemove), so a missing key means
     * null.
     */
    private static final Map<ResourceLocation, String> DISPLAY_NAMES = new LinkedHashMap<>();
    private static final Map<ResourceLocation, String> TOOLTIP_KEYS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, String> TOOLTIP_TEXTS = new LinkedHashMap<>();
    /**
     * Holds only true values; a missing key reads as false.
     */
    private static final Map<ResourceLocation, Boolean> HIDDEN_CREATIVE_PEARLS = new LinkedHashMap<>();
    /**
     * Filled only while no server exists and never cleared in this class, so the same cached
     * registrations are replayed and saved on every later server start.
     */
    private static final Map<ResourceLocation, Gateway> PRE_SERVER_GATEWAYS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, String> PRE_SERVER_DISPLAY_NAMES = new LinkedHashMap<>();
    private static final Map<ResourceLocation, String> PRE_SERVER_TOOLTIP_KEYS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, String> PRE_SERVER_TOOLTIP_TEXTS = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Boolean> PRE_SERVER_HIDDEN_CREATIVE_PEARLS = new LinkedHashMap<>();
    /**
     * Set only when restoreAll actually reads saved data, so onServerStarted can retry if the
     * about-to-start restore returned early; reset in onServerStopped.
     */
    private static boolean restoredForCurrentServer = false;

    private DynamicGatewayManager() {
    }

    public static void bootstrap() {
        // After each registry reload, re-registers every recorded dynamic gateway into the
        // reloaded registry; nothing is done when none were recorded.
        GatewayRegistry.INSTANCE.addCallback(RegistryCallback.reloadOnly(registry -> {
            if (DYNAMIC_GATEWAYS.isEmpty()) {
                return;
            }
            // Iterates an ImmutableMap snapshot, so changes to DYNAMIC_GATEWAYS during
            // registration cannot break the iteration.
            ImmutableMap.copyOf(DYNAMIC_GATEWAYS).forEach((id, gateway) -> RegistryHelper.register(registry, id, gateway));
        }));
    }

    public static boolean register(ResourceLocation id, Gateway gateway) {
        return register(id, gateway, null, null, null, false);
    }

    public static boolean register(ResourceLocation id, Gateway gateway, String displayName) {
        return register(id, gateway, displayName, null, null, false);
    }

    public static boolean register(ResourceLocation id, Gateway gateway, String displayName, String tooltipKey, String tooltipText) {
        return register(id, gateway, displayName, tooltipKey, tooltipText, false);
    }

    public static boolean register(ResourceLocation id, Gateway gateway, String displayName, String tooltipKey, String tooltipText, boolean hidePearlInCreativeTab) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Metadata is written before registerInternal because the save step reads DISPLAY_NAMES
        // and the other maps for this id.
        updateMetadata(id, displayName, tooltipKey, tooltipText, hidePearlInCreativeTab);
        if (server == null) {
            // Without a server the gateway still enters the registry now, but is neither saved nor
            // synced until it is replayed at server start.
            cachePreServerRegistration(id, gateway, displayName, tooltipKey, tooltipText, hidePearlInCreativeTab);
            return registerInternal(id, gateway, null, false, false);
        }
        return registerInternal(id, gateway, server, true, true);
    }

    public static String getDisplayName(ResourceLocation id) {
        return DISPLAY_NAMES.get(id);
    }

    public static String getTooltipKey(ResourceLocation id) {
        return TOOLTIP_KEYS.get(id);
    }

    public static String getTooltipText(ResourceLocation id) {
        return TOOLTIP_TEXTS.get(id);
    }

    public static boolean isPearlHiddenInCreativeTab(ResourceLocation id) {
        return HIDDEN_CREATIVE_PEARLS.getOrDefault(id, false);
    }

    /**
     * Changes only the in-memory flag; nothing is saved, and clients see it only on the next sync.
     */
    public static void setPearlHiddenInCreativeTab(ResourceLocation id, boolean hidden) {
        if (hidden) {
            HIDDEN_CREATIVE_PEARLS.put(id, true);
        } else {
            HIDDEN_CREATIVE_PEARLS.remove(id);
        }
    }

    /**
     * Builds one entry per id found in any of the five maps, first in DYNAMIC_GATEWAYS order, then
     * the others; an id seen twice is rebuilt with the same values, and a gateway without metadata
     * gets nulls and false.
     */
    public static Map<ResourceLocation, SyncDynamicGatewayMetadataPacket.Entry> copyMetadata() {
        Map<ResourceLocation, SyncDynamicGatewayMetadataPacket.Entry> entries = new LinkedHashMap<>();
        DYNAMIC_GATEWAYS.keySet().forEach(id -> addMetadataEntry(entries, id));
        DISPLAY_NAMES.keySet().forEach(id -> addMetadataEntry(entries, id));
        TOOLTIP_KEYS.keySet().forEach(id -> addMetadataEntry(entries, id));
        TOOLTIP_TEXTS.keySet().forEach(id -> addMetadataEntry(entries, id));
        HIDDEN_CREATIVE_PEARLS.keySet().forEach(id -> addMetadataEntry(entries, id));
        return entries;
    }

    private static void addMetadataEntry(Map<ResourceLocation, SyncDynamicGatewayMetadataPacket.Entry> entries, ResourceLocation id) {
        entries.put(id, new SyncDynamicGatewayMetadataPacket.Entry(
                DISPLAY_NAMES.get(id),
                TOOLTIP_KEYS.get(id),
                TOOLTIP_TEXTS.get(id),
                isPearlHiddenInCreativeTab(id)));
    }

    /**
     * Overwrites metadata only for ids present in entries; ids missing from the packet keep their
     * old values, and null or empty strings remove a value.
     */
    public static void applyClientMetadata(Map<ResourceLocation, SyncDynamicGatewayMetadataPacket.Entry> entries) {
        entries.forEach((id, entry) -> updateMetadata(
                id,
                entry.displayName(),
                entry.tooltipKey(),
                entry.tooltipText(),
                entry.hidePearlInCreativeTab()));
    }

    /**
     * Replay runs after restore so pre-server registrations override saved entries with the same
     * id and are written back to the save.
     */
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        restoreAll(event.getServer());
        reapplyPreServerRegistrations(event.getServer());
    }

    /**
     * Repeats the restore only if the earlier attempt bailed out; the sync then pushes the full
     * registry when any dynamic gateway exists.
     */
    public static void onServerStarted(ServerStartedEvent event) {
        if (!restoredForCurrentServer) {
            restoreAll(event.getServer());
            reapplyPreServerRegistrations(event.getServer());
        }
        if (!DYNAMIC_GATEWAYS.isEmpty()) {
            syncToAll();
        }
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && !DYNAMIC_GATEWAYS.isEmpty()) {
            syncToPlayer(player);
        }
    }

    /**
     * Empties the runtime maps but leaves the PRE_SERVER cache and the registry entries in place.
     */
    public static void onServerStopped(ServerStoppedEvent event) {
        DYNAMIC_GATEWAYS.clear();
        DISPLAY_NAMES.clear();
        TOOLTIP_KEYS.clear();
        TOOLTIP_TEXTS.clear();
        HIDDEN_CREATIVE_PEARLS.clear();
        restoredForCurrentServer = false;
    }

    /**
     * Registers a saved gateway that is missing from the registry. Does nothing without a server,
     * without an overworld, or without non-empty saved JSON. Metadata is not reloaded,
     * and nothing is saved or synced.
     */
    public static void ensureGatewayAvailable(ResourceLocation id) {
        if (RegistryHelper.isRegistered(GatewayRegistry.INSTANCE, id)) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.m_129783_() == null) {
            return;
        }
        // Reads only the stored JSON for this id; metadata from the save is not applied here.
        String json = DynamicGatewaySavedData.get(server).get(id);
        if (json == null || json.isEmpty()) {
            return;
        }
        Gateway gateway = RegistryHelper.decodeFromJson(GatewayRegistry.INSTANCE, json);
        // Neither persisted nor synced, since the JSON already came from the save; the gateway is
        // still recorded in DYNAMIC_GATEWAYS.
        registerInternal(id, gateway, server, false, false);
    }

    public static void syncToAll() {
        sync(PacketDistributor.ALL.noArg());
    }

    public static void syncToPlayer(ServerPlayer player) {
        sync(PacketDistributor.PLAYER.with(() -> player));
    }

    private static void restoreAll(MinecraftServer server) {
        if (server == null || server.m_129783_() == null) {
            return;
        }
        // Clearing before reading drops entries left from a previous world, but only once the save
        // can be reached.
        DYNAMIC_GATEWAYS.clear();
        DISPLAY_NAMES.clear();
        TOOLTIP_KEYS.clear();
        TOOLTIP_TEXTS.clear();
        HIDDEN_CREATIVE_PEARLS.clear();
        for (Map.Entry<ResourceLocation, DynamicGatewaySavedData.GatewayData> entry : DynamicGatewaySavedData.get(server).entries().entrySet()) {
            DynamicGatewaySavedData.GatewayData gatewayData = entry.getValue();
            Gateway gateway = RegistryHelper.decodeFromJson(GatewayRegistry.INSTANCE, gatewayData.json());
            updateMetadata(entry.getKey(), gatewayData.displayName(), gatewayData.tooltipKey(), gatewayData.tooltipText(), gatewayData.hidePearlInCreativeTab());
            // No re-save because the data came from the save, and no sync because onServerStarted
            // syncs afterwards.
            registerInternal(entry.getKey(), gateway, server, false, false);
        }
        restoredForCurrentServer = true;
    }

    /**
     * The gateway is recorded in DYNAMIC_GATEWAYS even when the registry call returns false.
     * Saving needs both a server and an overworld.
     */
    private static boolean registerInternal(ResourceLocation id, Gateway gateway, MinecraftServer server, boolean persistToSave, boolean syncClients) {
        boolean registered = RegistryHelper.register(GatewayRegistry.INSTANCE, id, gateway);
        DYNAMIC_GATEWAYS.put(id, gateway);
        // Stores the encoded gateway with whatever metadata the maps hold at this moment, which is
        // why callers update metadata first.
        if (persistToSave && server != null && server.m_129783_() != null) {
            DynamicGatewaySavedData.get(server).put(
                    id,
                    new DynamicGatewaySavedData.GatewayData(
                            RegistryHelper.encodeToJson(GatewayRegistry.INSTANCE, gateway),
                            DISPLAY_NAMES.get(id),
                            TOOLTIP_KEYS.get(id),
                            TOOLTIP_TEXTS.get(id),
                            isPearlHiddenInCreativeTab(id)));
        }

        if (syncClients && server != null) {
            syncToAll();
        }

        // Returns the registry call's result even though DYNAMIC_GATEWAYS and the save were
        // updated regardless.
        return registered;
    }

    /**
     * Example: updateMetadata(id, "", null, "x", false) leaves only TOOLTIP_TEXTS id -> "x" and
     * removes the id from the other three maps.
     */
    private static void updateMetadata(ResourceLocation id, String displayName, String tooltipKey, String tooltipText, boolean hidePearlInCreativeTab) {
        putOrRemove(DISPLAY_NAMES, id, displayName);
        putOrRemove(TOOLTIP_KEYS, id, tooltipKey);
        putOrRemove(TOOLTIP_TEXTS, id, tooltipText);
        if (hidePearlInCreativeTab) {
            HIDDEN_CREATIVE_PEARLS.put(id, true);
        } else {
            HIDDEN_CREATIVE_PEARLS.remove(id);
        }
    }

    /**
     * Mirrors updateMetadata into the PRE_SERVER maps; a later call for the same id replaces the
     * gateway and all cached metadata.
     */
    private static void cachePreServerRegistration(ResourceLocation id, Gateway gateway, String displayName, String tooltipKey, String tooltipText, boolean hidePearlInCreativeTab) {
        PRE_SERVER_GATEWAYS.put(id, gateway);
        putOrRemove(PRE_SERVER_DISPLAY_NAMES, id, displayName);
        putOrRemove(PRE_SERVER_TOOLTIP_KEYS, id, tooltipKey);
        putOrRemove(PRE_SERVER_TOOLTIP_TEXTS, id, tooltipText);
        if (hidePearlInCreativeTab) {
            PRE_SERVER_HIDDEN_CREATIVE_PEARLS.put(id, true);
        } else {
            PRE_SERVER_HIDDEN_CREATIVE_PEARLS.remove(id);
        }
    }

    private static void reapplyPreServerRegistrations(MinecraftServer server) {
        if (server == null || server.m_129783_() == null || PRE_SERVER_GATEWAYS.isEmpty()) {
            return;
        }

        PRE_SERVER_GATEWAYS.forEach((id, gateway) -> {
            updateMetadata(
                    id,
                    PRE_SERVER_DISPLAY_NAMES.get(id),
                    PRE_SERVER_TOOLTIP_KEYS.get(id),
                    PRE_SERVER_TOOLTIP_TEXTS.get(id),
                    PRE_SERVER_HIDDEN_CREATIVE_PEARLS.getOrDefault(id, false));
            // persistToSave is true so cached registrations end up in the world save; syncing is
            // left to onServerStarted.
            registerInternal(id, gateway, server, true, false);
        });
    }

    /**
     * Empty strings are treated like null, so an entry is either absent or non-empty.
     */
    private static void putOrRemove(Map<ResourceLocation, String> map, ResourceLocation id, String value) {
        if (value == null || value.isEmpty()) {
            map.remove(id);
            return;
        }
        map.put(id, value);
    }

    /**
     * Sends the whole gateway registry, not just dynamic entries: Start, one Content per key whose
     * value is non-null, End, then the metadata packet on this mod's own channel.
     */
    private static void sync(PacketDistributor.PacketTarget target) {
        Placebo.CHANNEL.send(target, new ReloadListenerPacket.Start(GATEWAY_REGISTRY_PATH));
        GatewayRegistry.INSTANCE.getKeys().forEach(id -> {
            Gateway gateway = GatewayRegistry.INSTANCE.getValue(id);
            if (gateway != null) {
                Placebo.CHANNEL.send(target, new ReloadListenerPacket.Content(GATEWAY_REGISTRY_PATH, id, gateway));
            }
        });
        Placebo.CHANNEL.send(target, new ReloadListenerPacket.End(GATEWAY_REGISTRY_PATH));
        GatewaysJSNetwork.CHANNEL.send(target, SyncDynamicGatewayMetadataPacket.create());
    }
}
