// Stand-in for Blaze3D's RenderSystem: there is no OpenGL state here.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

public class RenderSystem {
    /**
     * Every call here does nothing, unlike Blaze3D's, which sets GL state.
     */
    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void defaultBlendFunc() {}

    public static void enableDepthTest() {}

    public static void depthMask(boolean flag) {}

    public static void enableCull() {}

    public static void disableCull() {}

    public static void setShader(Supplier<?> shader) {}
}
