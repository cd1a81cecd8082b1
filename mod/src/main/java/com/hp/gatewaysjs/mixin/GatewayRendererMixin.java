/*
 * Lets a gateway entity render with its own custom texture on the client. Before the renderer's
 * texture lookup runs, the handler asks the custom texture manager for the entity's texture. If
 * one exists, the handler returns it and skips the original lookup.
 */
package com.hp.gatewaysjs.mixin;

import com.hp.gatewaysjs.util.GatewayCustomTextureManager;

import dev.shadowsoffire.gateways.client.GatewayRenderer;
import dev.shadowsoffire.gateways.entity.GatewayEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin for GatewayRenderer to support custom gateway textures.
 */
@OnlyIn(Dist.CLIENT)
@Mixin(GatewayRenderer.class)
public class GatewayRendererMixin {

    /**
     * Remapping is off because the target method belongs to the Gateways renderer and not to
     * Minecraft.
     */
    @Inject(method = "getTextureLocation", at = @At("HEAD"), cancellable = true, remap = false)
    private void gatewaysjs$getTextureLocation(GatewayEntity entity, CallbackInfoReturnable<ResourceLocation> cir) {
        // Check for custom texture
        ResourceLocation customTexture = GatewayCustomTextureManager.INSTANCE.getEntityTexture(entity);
        // A null result means no custom texture applies, so the callback is left alone and the
        // default texture is used.
        if (customTexture != null) {
            cir.setReturnValue(customTexture);
        }
    }
}
