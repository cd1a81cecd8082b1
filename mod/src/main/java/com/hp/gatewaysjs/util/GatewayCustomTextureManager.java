/*
 * Maps gateway ids to GatewayRenderData in a ConcurrentHashMap behind a single shared INSTANCE.
 * Lookups work either by id or by GatewayEntity; entity lookups return null for invalid entities
 * and resolve the id through the gateway registry first, falling back to the gate id read via the
 * mixin accessor.
 */
package com.hp.gatewaysjs.util;

import com.hp.gatewaysjs.mixin.GatewayEntityAccessor;

import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;

import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Stores per-gateway custom texture data.
 */
public class GatewayCustomTextureManager {
    public static final GatewayCustomTextureManager INSTANCE = new GatewayCustomTextureManager();

    private final ConcurrentHashMap<ResourceLocation, GatewayRenderData> textureMap = new ConcurrentHashMap<>();

    private GatewayCustomTextureManager() {}

    public void setTextureData(ResourceLocation gateId, GatewayRenderData data) {
        // Null data, or data with neither texture nor boss bar config, is ignored and any earlier
        // entry for the id stays; stored entries therefore always carry at least one value.
        if (data != null && (data.getEntityTexture() != null || data.getBossBarConfig() != null)) {
            textureMap.put(gateId, data);
        }
    }

    public void removeTextureData(ResourceLocation gateId) {
        textureMap.remove(gateId);
    }

    @Nullable
    public GatewayRenderData getTextureData(ResourceLocation gateId) {
        return textureMap.get(gateId);
    }

    @Nullable
    public ResourceLocation getEntityTexture(ResourceLocation gateId) {
        GatewayRenderData data = textureMap.get(gateId);
        return data != null ? data.getEntityTexture() : null;
    }

    @Nullable
    public ResourceLocation getEntityTexture(GatewayEntity entity) {
        if (!entity.isValid()) {
            return null;
        }

        ResourceLocation gateId = getGatewayId(entity);
        return gateId != null ? getEntityTexture(gateId) : null;
    }

    @Nullable
    public BossBarRenderConfig getBossBarConfig(ResourceLocation gateId) {
        GatewayRenderData data = textureMap.get(gateId);
        return data != null ? data.getBossBarConfig() : null;
    }

    @Nullable
    public BossBarRenderConfig getBossBarConfig(GatewayEntity entity) {
        if (!entity.isValid()) {
            return null;
        }

        ResourceLocation gateId = getGatewayId(entity);
        return gateId != null ? getBossBarConfig(gateId) : null;
    }

    @Nullable
    private static ResourceLocation getGatewayId(GatewayEntity entity) {
        // A null registry key makes the lookup fall back to the id held by the entity's gate
        // through GatewayEntityAccessor.
        ResourceLocation id = GatewayRegistry.INSTANCE.getKey(entity.getGateway());
        if (id != null) {
            return id;
        }

        return ((GatewayEntityAccessor) entity).getGate().getId();
    }

    public void clear() {
        textureMap.clear();
    }
}
