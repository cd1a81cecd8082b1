/*
 * Mod entry point: registers the network channel's messages, runs the dynamic gateway manager's
 * bootstrap, then hooks its server-about-to-start, server-started, player-login and server-stopped
 * handlers onto the Forge event bus.
 */
package com.hp.gatewaysjs;

import com.hp.gatewaysjs.network.GatewaysJSNetwork;
import com.hp.gatewaysjs.util.DynamicGatewayManager;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod("gatewaysjs")
public class GatewaysJS {
    public GatewaysJS() {
        GatewaysJSNetwork.register();
        DynamicGatewayManager.bootstrap();
        MinecraftForge.EVENT_BUS.addListener(DynamicGatewayManager::onServerAboutToStart);
        MinecraftForge.EVENT_BUS.addListener(DynamicGatewayManager::onServerStarted);
        MinecraftForge.EVENT_BUS.addListener(DynamicGatewayManager::onPlayerLoggedIn);
        MinecraftForge.EVENT_BUS.addListener(DynamicGatewayManager::onServerStopped);
    }
}
