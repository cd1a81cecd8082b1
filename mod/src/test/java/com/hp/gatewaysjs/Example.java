/*
 * Runs the mod end to end in one process and prints what each step yields, so the results can be
 * read off the console. The mod is constructed before the server starts, so its event handlers are
 * on the bus when the server fires them. The first display name is read before any registration,
 * so it can only show a value that an earlier run saved in the same world folder.
 */
package com.hp.gatewaysjs;

import com.hp.gatewaysjs.util.BossBarRenderConfig;
import com.hp.gatewaysjs.util.DynamicGatewayManager;
import com.hp.gatewaysjs.util.GatewayCustomTextureManager;
import com.hp.gatewaysjs.util.GatewayRenderData;

import dev.shadowsoffire.gateways.client.GatewayRenderer;
import dev.shadowsoffire.gateways.client.NormalGateClient;
import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;
import dev.shadowsoffire.gateways.item.GatePearlItem;

import java.nio.file.Path;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;

/**
 * The host's part: loads the mod, starts a server on the world folder given as argument, registers two
 * gateways as a modpack's script would, logs a player in, shows the pearls and the first gateway's rendering,
 * and stops the server.
 */
public final class Example {
    public static void main(String[] args) {
        new GatewaysJS();
        MinecraftServer server = new MinecraftServer(Path.of(args[0]));
        server.start();
        ResourceLocation first = new ResourceLocation("example", "first");
        System.out.println("Display name restored from the world: " + DynamicGatewayManager.getDisplayName(first));

        DynamicGatewayManager.register(first, new Gateway(Gateway.Size.LARGE), "Pack Gateway");
        // Registered with the hidden flag set, so the tab listing printed below leaves this pearl
        // out, as ClientJobsTest checks.
        DynamicGatewayManager.register(new ResourceLocation("example", "hidden"), new Gateway(Gateway.Size.SMALL), null, null, null, true);
        GatewayCustomTextureManager.INSTANCE.setTextureData(first, new GatewayRenderData(
                new ResourceLocation("example", "textures/entity/first.png"),
                new BossBarRenderConfig(new ResourceLocation("example", "textures/gui/first_bar.png"))));
        // Logging in after both registrations, the player is sent the registry sync packets and
        // the metadata packet, which is what the printed count counts.
        ServerPlayer player = server.login();
        System.out.println("The player received " + player.received.size() + " messages");

        GatePearlItem pearl = new GatePearlItem();
        pearl.fillItemCategory(new CreativeModeTab(), stack ->
                System.out.println("Tab pearl " + stack.m_41783_().m_128461_("gateway") + ": " + pearl.m_7626_(stack).text()));
        GatewayEntity entity = new GatewayEntity(GatewayRegistry.INSTANCE.holder(first));
        entity.progress = 0.5f;
        // The first gateway is registered, so the entity is valid and the renderer should print
        // the custom texture set above.
        System.out.println("Renderer texture: " + new GatewayRenderer().getTextureLocation(entity));
        GuiGraphics graphics = new GuiGraphics();
        // GuiGraphics here records blits instead of drawing them, so each part of the bar can be
        // printed below.
        NormalGateClient.renderBossBar(entity, graphics, 10, 10, false);
        graphics.blits.forEach(blit -> System.out.println("Boss bar " + blit));
        // Stopping also clears the manager's live metadata, as ServerJobsTest checks.
        server.stop();
    }
}
