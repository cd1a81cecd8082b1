// Stand-in for the gateways library's main class: its network channel.
package dev.shadowsoffire.placebo;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Placebo {
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("placebo", "placebo"), () -> "1", "1"::equals, "1"::equals);
}
