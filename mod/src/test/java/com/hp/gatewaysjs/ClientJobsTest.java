/*
 * Checks what the mod changes in the gateways mod's client-facing classes: pearl names, creative
 * tab order and hiding, custom entity textures and custom boss bars. Each test registers gateways
 * under the pack namespace through DynamicGatewayManager. It then calls the gateways classes
 * directly and checks what they return, or what GuiGraphics recorded. Registry and texture manager
 * are reset before each test, so registrations from one test do not carry into the next.
 */
package com.hp.gatewaysjs;

import static org.junit.jupiter.api.Assertions.assertEquals;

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

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Blit;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The client-side jobs, through the mixed-in gateways classes. */
class ClientJobsTest {
    private static final GatePearlItem PEARL = new GatePearlItem();
    private static final ResourceLocation BARS = new ResourceLocation("minecraft", "textures/gui/bars.png");

    /**
     * Both the registry and the texture manager are static singletons shared by every test, so
     * each test starts by reloading the one and clearing the other.
     */
    @BeforeEach
    void emptyRegistry() {
        GatewayRegistry.INSTANCE.reload();
        GatewayCustomTextureManager.INSTANCE.clear();
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("pack", path);
    }

    private static Gateway register(String path, Gateway.Size size) {
        Gateway gateway = new Gateway(size);
        DynamicGatewayManager.register(id(path), gateway);
        return gateway;
    }

    /**
     * The holder looks the id up at each call, so an entity built for an id that is registered
     * later, or never, resolves to whatever the registry holds when the renderer asks.
     */
    private static GatewayEntity entity(String path) {
        return new GatewayEntity(GatewayRegistry.INSTANCE.holder(id(path)));
    }

    private static String name(ItemStack stack) {
        return PEARL.m_7626_(stack).text();
    }

    /**
     * setGate writes the id that the registry maps to this exact gateway object into the stack's
     * gateway tag, so the gateway must be registered before this is called.
     */
    private static ItemStack pearl(Gateway gateway) {
        ItemStack stack = new ItemStack(PEARL);
        GatePearlItem.setGate(stack, gateway);
        return stack;
    }

    /**
     * A gateway registered with a display name gives its pearl that name; one without falls back
     * to the item's plain name.
     */
    @Test
    void pearlIsNamedByItsGatewaysDisplayName() {
        Gateway named = new Gateway(Gateway.Size.SMALL);
        DynamicGatewayManager.register(id("named"), named, "Pack Gateway");
        Gateway unnamed = register("unnamed", Gateway.Size.SMALL);

        assertEquals("Pack Gateway", name(pearl(named)));
        assertEquals("Gate Pearl", name(pearl(unnamed)));
        // Once the stack has been changed through m_41714_ with another name, the same pearl no
        // longer shows the gateway's display name.
        assertEquals("Gate Pearl", name(pearl(named).m_41714_(Component.m_237113_("Mine"))));
        // A stack with no gateway tag at all gets the plain name too.
        assertEquals("Gate Pearl", name(new ItemStack(PEARL)));
    }

    @Test
    void creativeTabListsPearlsBySizeThenIdWithoutHiddenOnes() {
        register("large", Gateway.Size.LARGE);
        register("small_b", Gateway.Size.SMALL);
        register("small_a", Gateway.Size.SMALL);
        // The six-argument register takes display name, tooltip key, tooltip text and the
        // hidden-in-tab flag; here only the flag is set, to true.
        DynamicGatewayManager.register(id("hidden"), new Gateway(Gateway.Size.SMALL), null, null, null, true);
        register("unlisted", Gateway.Size.MEDIUM);
        // Hiding can also be switched on later, for an id that is already registered.
        DynamicGatewayManager.setPearlHiddenInCreativeTab(id("unlisted"), true);

        List<String> listed = new ArrayList<>();
        PEARL.fillItemCategory(new CreativeModeTab(), stack -> listed.add(stack.m_41783_().m_128461_("gateway")));
        // Traced: SMALL before MEDIUM before LARGE, and within SMALL by id, so small_a comes
        // before small_b although it was registered later; hidden and unlisted are dropped,
        // leaving three pearls.
        assertEquals(List.of("pack:small_a", "pack:small_b", "pack:large"), listed);
    }

    @Test
    void rendererUsesTheCustomTextureOfAValidGateway() {
        register("textured", Gateway.Size.SMALL);
        GatewayRenderer renderer = new GatewayRenderer();
        ResourceLocation original = renderer.getTextureLocation(entity("textured"));
        ResourceLocation custom = new ResourceLocation("pack", "textures/entity/gate.png");
        GatewayCustomTextureManager.INSTANCE.setTextureData(id("textured"), new GatewayRenderData(custom, null));
        // This second call carries no texture, yet the check below still expects the custom one,
        // so it must not wipe the texture set just before.
        GatewayCustomTextureManager.INSTANCE.setTextureData(id("textured"), new GatewayRenderData(null, null));
        // Data can be stored for an id with no registered gateway, but an entity for that id is
        // not valid, so the renderer keeps its original texture.
        GatewayCustomTextureManager.INSTANCE.setTextureData(id("unregistered"), new GatewayRenderData(custom, null));

        assertEquals(custom, renderer.getTextureLocation(entity("textured")));
        assertEquals(original, renderer.getTextureLocation(entity("unregistered")));
        // Removing the data brings back the original texture for a valid gateway.
        GatewayCustomTextureManager.INSTANCE.removeTextureData(id("textured"));
        assertEquals(original, renderer.getTextureLocation(entity("textured")));
    }

    @Test
    void bossBarDrawsBackgroundAndFillFromTheConfig() {
        register("barred", Gateway.Size.SMALL);
        register("plain", Gateway.Size.SMALL);
        ResourceLocation texture = new ResourceLocation("pack", "textures/gui/bar.png");
        ResourceLocation fill = new ResourceLocation("pack", "textures/gui/fill.png");
        GatewayCustomTextureManager.INSTANCE.setTextureData(id("barred"), new GatewayRenderData(null,
                new BossBarRenderConfig(texture, fill, 2f, 10f, 4f, 20f, 100, 8, 128, 64)));
        // The notch overlay, V 80 of the vanilla bars texture, is expected unchanged for both
        // gateways.
        Blit notches = new Blit(BARS, 5, 7, 0f, 80f, 182, 5, 256, 256);

        for (String path : List.of("barred", "plain")) {
            GatewayEntity entity = entity(path);
            // Half progress: the plain fill is (int)(182 * 0.5) = 91 pixels wide.
            entity.progress = 0.5f;
            GuiGraphics graphics = new GuiGraphics();
            NormalGateClient.renderBossBar(entity, graphics, 5, 7, false);
            // For the configured gateway the four floats become the background's u, v (2, 10) and
            // the fill's u, v (4, 20); the ints give width 100, height 8 and a 128 by 64 texture.
            // The fill still uses the 91-pixel progress width, not half of 100. The plain gateway
            // keeps the three vanilla blits.
            assertEquals(path.equals("barred")
                    ? List.of(new Blit(texture, 5, 7, 2f, 10f, 100, 8, 128, 64), new Blit(fill, 5, 7, 4f, 20f, 91, 8, 128, 64), notches)
                    : List.of(new Blit(BARS, 5, 7, 0f, 60f, 182, 5, 256, 256), new Blit(BARS, 5, 7, 0f, 65f, 91, 5, 256, 256), notches),
                    graphics.blits);
        }
    }
}
