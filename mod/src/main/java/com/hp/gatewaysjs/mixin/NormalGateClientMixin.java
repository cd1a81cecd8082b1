/*
 * Draws the gateway boss bar with custom textures on the client. At the start of renderBossBar,
 * the gateway's config is stored in a thread-local. Each blit inside that method is redirected and
 * reads the stored config, and the thread-local is cleared when the method returns. The redirect
 * tells the background blit from the fill blit by the V offset of the original call, then draws
 * from the config's texture and offsets. With no config, every blit passes through unchanged.
 */
package com.hp.gatewaysjs.mixin;

import com.hp.gatewaysjs.util.BossBarRenderConfig;
import com.hp.gatewaysjs.util.GatewayCustomTextureManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.shadowsoffire.gateways.client.NormalGateClient;
import dev.shadowsoffire.gateways.entity.GatewayEntity;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for NormalGateClient to support custom boss bar textures.
 */
@OnlyIn(Dist.CLIENT)
@Mixin(NormalGateClient.class)
public class NormalGateClientMixin {

    /**
     * Holds a config only between the HEAD and RETURN injections of one renderBossBar call on this
     * thread; a null value means the defaults are drawn.
     */
    private static final ThreadLocal<BossBarRenderConfig> CUSTOM_BOSS_BAR_CONFIG = new ThreadLocal<>();

    /**
     * V offsets of the default background and fill blits. Blits are told apart only by their V
     * coordinate. Any other V passes through unchanged.
     */
    private static final float BG_V_ORIGINAL = 60f;
    private static final float FILL_V_ORIGINAL = 65f;

    /**
     * Capture custom boss bar config before rendering
     */
    @Inject(method = "renderBossBar", at = @At("HEAD"), remap = false)
    private static void gatewaysjs$captureBossBarConfig(GatewayEntity gate, Object guiGfx, int x, int y, boolean isInWorld, CallbackInfo ci) {
        // Stored even when null, which the redirect reads as no customisation.
        CUSTOM_BOSS_BAR_CONFIG.set(GatewayCustomTextureManager.INSTANCE.getBossBarConfig(gate));
    }

    /**
     * Clean up after rendering
     */
    @Inject(method = "renderBossBar", at = @At("RETURN"), remap = false)
    private static void gatewaysjs$cleanupBossBarConfig(CallbackInfo ci) {
        // Clearing the value keeps this gateway's config from affecting a later boss bar drawn on
        // the same thread.
        CUSTOM_BOSS_BAR_CONFIG.remove();
    }

    /**
     * Redirect all blit calls, swapping in the custom textures when a config is present
     */
    @Redirect(
        method = "renderBossBar",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/GuiGraphics;blit(Lnet/minecraft/resources/ResourceLocation;IIFFIIII)V"
        ),
        remap = true
    )
    private static void gatewaysjs$redirectBlit(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        BossBarRenderConfig config = CUSTOM_BOSS_BAR_CONFIG.get();
        if (config != null) {
            // Resets the shader tint to opaque white so the custom texture is drawn in its own
            // colours.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            if (v == BG_V_ORIGINAL) {
                // The background uses the config's full bar width and height in place of the
                // caller's size.
                guiGraphics.m_280163_(config.texture(), x, y, config.bgU(), config.bgV(), config.barWidth(), config.barHeight(), config.texWidth(), config.texHeight());
            } else if (v == FILL_V_ORIGINAL) {
                // The fill keeps the width the caller computed, but takes its height, texture and
                // offsets from the config.
                guiGraphics.m_280163_(config.getActualProgressTexture(), x, y, config.fillU(), config.fillV(), width, config.barHeight(), config.texWidth(), config.texHeight());
            } else {
                // Blits whose V matches neither original offset are drawn as the caller asked,
                // even when a config is present.
                guiGraphics.m_280163_(texture, x, y, u, v, width, height, texWidth, texHeight);
            }
        } else {
            guiGraphics.m_280163_(texture, x, y, u, v, width, height, texWidth, texHeight);
        }
    }
}
