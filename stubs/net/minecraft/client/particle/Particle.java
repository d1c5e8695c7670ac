// Stand-in for Minecraft's Particle.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    public int f_107225_;

    /**
     * Stores none of its arguments, unlike Minecraft's Particle.
     */
    protected Particle(ClientLevel level, double x, double y, double z) {}

    public abstract ParticleRenderType m_7556_();

    public abstract void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks);
}
