// Stand-in for the gateways library's registry sync packets: start, one per entry, end.
package dev.shadowsoffire.placebo.reload;

import dev.shadowsoffire.placebo.codec.CodecProvider;

import net.minecraft.resources.ResourceLocation;

public class ReloadListenerPacket {
    public record Start(String path) {
    }

    public record Content(String path, ResourceLocation key, CodecProvider<?> item) {
    }

    public record End(String path) {
    }
}
