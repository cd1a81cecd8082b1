/*
 * Immutable pair of an optional entity texture and an optional boss bar config; either may be
 * null, and GatewayCustomTextureManager only stores instances with at least one set.
 */
package com.hp.gatewaysjs.util;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Render metadata for a custom gateway entity.
 */
public class GatewayRenderData {
    @Nullable
    private final ResourceLocation entityTexture;
    @Nullable
    private final BossBarRenderConfig bossBarConfig;

    public GatewayRenderData(@Nullable ResourceLocation entityTexture, @Nullable BossBarRenderConfig bossBarConfig) {
        this.entityTexture = entityTexture;
        this.bossBarConfig = bossBarConfig;
    }

    @Nullable
    public ResourceLocation getEntityTexture() {
        return entityTexture;
    }

    @Nullable
    public BossBarRenderConfig getBossBarConfig() {
        return bossBarConfig;
    }
}
