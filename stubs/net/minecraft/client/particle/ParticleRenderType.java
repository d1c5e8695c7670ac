// Stand-in for Minecraft's ParticleRenderType.
package net.minecraft.client.particle;

public enum ParticleRenderType {
    NO_RENDER;

    public static final ParticleRenderType f_107434_ = NO_RENDER;
}
