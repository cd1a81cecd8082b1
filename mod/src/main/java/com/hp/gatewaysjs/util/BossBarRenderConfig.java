package com.hp.gatewaysjs.util;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Boss bar render config for one gateway.
 */
public class BossBarRenderConfig {
    private final ResourceLocation texture;
    @Nullable
    private final ResourceLocation progressTexture;
    private final float bgU;
    private final float bgV;
    private final float fillU;
    private final float fillV;
    private final int barWidth;
    private final int barHeight;
    /**
     * Full size in pixels of the sheet that the U/V offsets point into.
     */
    private final int texWidth;
    private final int texHeight;

    /**
     * Use the vanilla full background layout with fill V +5.
     */
    public BossBarRenderConfig(ResourceLocation texture) {
        // Defaults place the background at U 0, V 60 and the fill 5 pixels lower at V 65, one bar
        // height down, on a 182x5 bar in a 256x256 sheet. There is no separate fill texture, so
        // the fill comes from the same texture.
        this(texture, null, 0f, 60f, 0f, 65f, 182, 5, 256, 256);
    }

    /**
     * Use the vanilla full background layout with fill V +5 and a separate fill texture.
     */
    public BossBarRenderConfig(ResourceLocation texture, ResourceLocation progressTexture) {
        this(texture, progressTexture, 0f, 60f, 0f, 65f, 182, 5, 256, 256);
    }

    /**
     * Use custom U/V values for background and fill.
     */
    public BossBarRenderConfig(ResourceLocation texture, float bgU, float bgV, float fillU, float fillV,
            int barWidth, int barHeight, int texWidth, int texHeight) {
        this(texture, null, bgU, bgV, fillU, fillV, barWidth, barHeight, texWidth, texHeight);
    }

    /**
     * Use custom U/V values for background and fill, with an optional separate fill texture.
     */
    public BossBarRenderConfig(ResourceLocation texture, @Nullable ResourceLocation progressTexture, float bgU,
            float bgV, float fillU, float fillV, int barWidth, int barHeight, int texWidth, int texHeight) {
        this.texture = texture;
        this.progressTexture = progressTexture;
        this.bgU = bgU;
        this.bgV = bgV;
        this.fillU = fillU;
        this.fillV = fillV;
        this.barWidth = barWidth;
        this.barHeight = barHeight;
        this.texWidth = texWidth;
        this.texHeight = texHeight;
    }

    public ResourceLocation texture() {
        return texture;
    }

    @Nullable
    public ResourceLocation progressTexture() {
        return progressTexture;
    }

    /**
     * Falls back to the background texture when no separate fill texture was given. It is non-null
     * whenever texture is non-null.
     */
    public ResourceLocation getActualProgressTexture() {
        return progressTexture != null ? progressTexture : texture;
    }

    public float bgU() {
        return bgU;
    }

    public float bgV() {
        return bgV;
    }

    public float fillU() {
        return fillU;
    }

    public float fillV() {
        return fillV;
    }

    public int barWidth() {
        return barWidth;
    }

    public int barHeight() {
        return barHeight;
    }

    public int texWidth() {
        return texWidth;
    }

    public int texHeight() {
        return texHeight;
    }
}
