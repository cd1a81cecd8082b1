// Stand-in for the gateways mod's GatewayRegistry.
package dev.shadowsoffire.gateways.gate;

import dev.shadowsoffire.placebo.reload.DynamicRegistry;

public class GatewayRegistry extends DynamicRegistry<Gateway> {
    public static final GatewayRegistry INSTANCE = new GatewayRegistry();

    private GatewayRegistry() {
        super(Gateway.class);
    }
}
