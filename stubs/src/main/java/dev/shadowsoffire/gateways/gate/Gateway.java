// Stand-in for the gateways mod's Gateway: only its size.
package dev.shadowsoffire.gateways.gate;

import dev.shadowsoffire.placebo.codec.CodecProvider;

public record Gateway(Size size) implements CodecProvider<Gateway> {
    public enum Size {
        SMALL, MEDIUM, LARGE
    }
}
