// Stand-in for the gateways mod's NormalGateClient: the boss bar's background (V 60), fill (V 65, as wide as
// the progress) and notch overlay (V 80).
package dev.shadowsoffire.gateways.client;

import dev.shadowsoffire.gateways.entity.GatewayEntity;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class NormalGateClient {
    private static final ResourceLocation BARS = new ResourceLocation("minecraft", "textures/gui/bars.png");

    public static void renderBossBar(GatewayEntity gate, Object guiGfx, int x, int y, boolean isInWorld) {
        GuiGraphics gfx = (GuiGraphics) guiGfx;
        gfx.m_280163_(BARS, x, y, 0, 60, 182, 5, 256, 256);
        gfx.m_280163_(BARS, x, y, 0, 65, (int) (182 * gate.progress), 5, 256, 256);
        gfx.m_280163_(BARS, x, y, 0, 80, 182, 5, 256, 256);
    }
}
