// Stand-in for the Minecraft client with Forge: loads the mod, flies two arrows and prints what the mod draws.
package net.minecraft.client.main;

import com.dalrevan.ArrowLine;
import com.dalrevan.ArrowTrailRenderer;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Arrays;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Main {
    /**
     * Unlike Minecraft's real entry point, which starts the game, this runs one scripted scene and
     * prints the vertices drawn.
     */
    public static void main(String[] args) {
        new ArrowLine();
        MinecraftForge.EVENT_BUS.register(ArrowTrailRenderer.class);
        RegisterParticleProvidersEvent particles = new RegisterParticleProvidersEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(particles);
        ClientLevel level = new ClientLevel();
        Particle crit = particles.provider(ParticleTypes.f_123797_).m_6966_(ParticleTypes.f_123797_, level, 0, 64, 0, 0, 0, 0);
        System.out.println("crit particle: render type " + crit.m_7556_() + ", lifetime " + crit.f_107225_);

        Minecraft.m_91087_().f_91073_ = level;
        level.entities.add(new Arrow(new Vec3(0, 64, 0), new Vec3(1, 0.2, 0), 0x4E9331));
        level.entities.add(new SpectralArrow(new Vec3(0, 64, 4), new Vec3(0.5, 0, 1)));
        for (int tick = 0; tick < 4; tick++) {
            level.entities.forEach(arrow -> arrow.position = arrow.position.m_82549_(arrow.motion));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES,
                new PoseStack(), new Camera(new Vec3(-2, 66, -2))));
        BufferUploader.lastDrawn.forEach(v -> System.out.println(Arrays.toString(v)));
    }
}
