/*
 * Drives the ArrowLine mod through the stubs. It constructs ArrowLine and registers
 * ArrowTrailRenderer once. Each test then moves arrows by their motion, posts client tick events
 * and reads what a RenderLevelStageEvent uploads into BufferUploader.lastDrawn, each vertex as {x,
 * y, z, red, green, blue, alpha} relative to the camera. Trails outlast a test, so clearTrails
 * first drops them by ticking with no level open.
 */
package com.dalrevan;

import static net.minecraftforge.client.event.RenderLevelStageEvent.Stage.AFTER_ENTITIES;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Arrays;
import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent.ClientTickEvent;
import net.minecraftforge.event.TickEvent.Phase;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ArrowLineTest {
    /**
     * The camera sits at (403, 0, 0), so two eastward ticks record x 402 and 403, drawn as -1 and
     * 0.
     */
    private static final Vec3 START = new Vec3(401, 0, 5);
    private static final Vec3 EAST = new Vec3(1, 0, 0);
    private final ClientLevel level = new ClientLevel();

    /**
     * Runs once, because registering ArrowTrailRenderer again on the static bus would add its
     * listeners twice.
     */
    @BeforeClass
    public static void load() {
        new ArrowLine();
        MinecraftForge.EVENT_BUS.register(ArrowTrailRenderer.class);
    }

    @Before
    public void clearTrails() {
        // An END tick with no level open drops every trail, and the level is then restored.
        Minecraft.m_91087_().f_91073_ = null;
        tick(Phase.END, 1);
        Minecraft.m_91087_().f_91073_ = level;
    }

    private void tick(Phase phase, int times) {
        for (int i = 0; i < times; i++) {
            // Arrows move before the tick is posted, so each tick records the new position.
            level.entities.forEach(arrow -> arrow.position = arrow.position.m_82549_(arrow.motion));
            MinecraftForge.EVENT_BUS.post(new ClientTickEvent(phase));
        }
    }

    private static List<float[]> draw(RenderLevelStageEvent.Stage stage) {
        // Reset first so that null means this render event drew nothing.
        BufferUploader.lastDrawn = null;
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), new Camera(new Vec3(403, 0, 0))));
        return BufferUploader.lastDrawn;
    }

    @Test
    public void critParticleLivesOneTickAndDrawsNothing() {
        RegisterParticleProvidersEvent event = new RegisterParticleProvidersEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
        Particle crit = event.provider(ParticleTypes.f_123797_).m_6966_(ParticleTypes.f_123797_, level, 0, 0, 0, 0, 0, 0);
        assertEquals(ParticleRenderType.f_107434_, crit.m_7556_());
        assertEquals(1, crit.f_107225_);
    }

    @Test
    public void tippedArrowLeavesTrailInItsPotionColour() {
        level.entities.add(new Arrow(START, EAST, 0x336699));
        tick(Phase.END, 2);
        // Each byte is divided by 255, so 0x33 is 0.2, 0x66 is 0.4 and 0x99 is 0.6; indices 3 to 6
        // hold the colour.
        assertArrayEquals(new float[]{0.2f, 0.4f, 0.6f, 1}, Arrays.copyOfRange(draw(AFTER_ENTITIES).get(0), 3, 7), 1e-4f);
    }

    @Test
    public void trailIsDrawnAfterEntitiesAsRibbonNarrowingAndFadingToTail() {
        level.entities.add(new SpectralArrow(START, EAST));
        tick(Phase.END, 2);
        assertNull(draw(RenderLevelStageEvent.Stage.AFTER_SKY));
        // The newest point comes first, at half-width 0.07 and alpha 1; the oldest is at 0.035 and
        // alpha 0; z is 5 from the camera.
        float[][] expected = {{0, 0.07f, 5, 1, 1, 1 / 3f, 1}, {0, -0.07f, 5, 1, 1, 1 / 3f, 1},
                {-1, -0.035f, 5, 1, 1, 1 / 3f, 0}, {-1, 0.035f, 5, 1, 1, 1 / 3f, 0}};
        assertArrayEquals(expected, draw(AFTER_ENTITIES).toArray());
    }

    @Test
    public void onlyArrowsAtEndOfTickWithLevelOpenLeaveTrailsPlainOnesWhite() {
        level.entities.add(new AbstractArrow(START, EAST) {});
        level.entities.add(new Arrow(START, EAST, -1));
        // START ticks still move the arrows, to x 403, but must record nothing.
        tick(Phase.START, 2);
        assertNull(draw(AFTER_ENTITIES));
        tick(Phase.END, 2);
        List<float[]> drawn = draw(AFTER_ENTITIES);
        // One quad: the anonymous AbstractArrow, neither Arrow nor SpectralArrow, leaves no trail,
        // and colour -1 draws white.
        assertEquals(4, drawn.size());
        assertArrayEquals(new float[]{1, 1, 1, 1}, Arrays.copyOfRange(drawn.get(0), 3, 7), 0);
        clearTrails();
        assertNull(draw(AFTER_ENTITIES));
    }

    @Test
    public void trailKeepsThirtyPointsAndIsDroppedTwoTicksAfterItsArrowStops() {
        Arrow arrow = new Arrow(START, EAST, -1);
        level.entities.add(arrow);
        // 32 points are recorded and only the newest 30 kept, giving 29 segments of 4 vertices.
        tick(Phase.END, 32);
        assertEquals(29 * 4, draw(AFTER_ENTITIES).size());
        arrow.motion = new Vec3(0, 0, 0);
        tick(Phase.END, 2);
        assertEquals(29 * 4, draw(AFTER_ENTITIES).size());
        // A third still tick drops the trail.
        tick(Phase.END, 1);
        assertNull(draw(AFTER_ENTITIES));
    }
}
