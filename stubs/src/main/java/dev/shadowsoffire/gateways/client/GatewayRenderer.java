// Stand-in for the gateways mod's GatewayRenderer, a renderer: it only answers its texture.
package dev.shadowsoffire.gateways.client;

import dev.shadowsoffire.gateways.entity.GatewayEntity;

import net.minecraft.resources.ResourceLocation;

public class GatewayRenderer {
    public ResourceLocation getTextureLocation(GatewayEntity entity) {
        return new ResourceLocation("gateways", "textures/entity/gateway.png");
    }
}
