// Stand-in for the gateways mod's GatewayEntity: its gateway, held in the field "gate", and its wave progress.
package dev.shadowsoffire.gateways.entity;

import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

public class GatewayEntity {
    public float progress = 1f;
    protected final DynamicHolder<Gateway> gate;

    public GatewayEntity(DynamicHolder<Gateway> gate) {
        this.gate = gate;
    }

    public boolean isValid() {
        return gate.isBound();
    }

    public Gateway getGateway() {
        return gate.get();
    }
}
