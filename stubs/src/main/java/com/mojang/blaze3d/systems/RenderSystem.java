// Stand-in for the renderer's RenderSystem: it only keeps the shader colour.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    public static float[] shaderColor = {1f, 1f, 1f, 1f};

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor = new float[] {red, green, blue, alpha};
    }
}
