/*
 * Records the positions of moving arrows and spectral arrows near the player each client tick and
 * draws them as fading, tapering ribbons after entities are rendered. onClientTick ages every
 * stored point, adds the newest position of each tracked arrow to a per-arrow Trail, and drops
 * trails that have gone stale. renderTrails reads the same static TRAILS map, builds one Quad per
 * segment between consecutive points, and submits them all in one batch. It also swaps a vanilla
 * particle type's provider for one whose particles draw nothing.
 */
package com.dalrevan;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ArrowLine.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ArrowTrailRenderer {

    /**
     * Keyed by arrow UUID so a trail follows the same entity across ticks; entries are created the
     * first time an arrow is recorded and removed by the cleanup pass.
     */
    private static final Map<UUID, Trail> TRAILS = new HashMap<>();

    // Maximum number of points kept per trail.
    private static final int MAX_POINTS = 30;

    // Trails whose newest point is older than this (in ticks) are dropped.
    private static final int MAX_AGE = 12;

    // If an arrow has not been seen for more than this many ticks, remove its trail.
    private static final int MAX_UNSEEN_TICKS = 2;

    // Arrows farther than this from the player (in blocks, on x and z) are not tracked.
    private static final int TRACK_RANGE = 512;

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // The replacement provider's particles last one tick and draw nothing, so this particle
        // type no longer shows.
        event.registerSpecial(ParticleTypes.f_123797_, new NoRenderParticle.Provider());
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires in both phases; handling only END records at most one point per
        // arrow per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // With f_91073_ null there is nothing to track, so every trail is discarded instead of
        // being left to age.
        if (mc.f_91073_ == null) {
            TRAILS.clear();
            return;
        }

        // Advance existing trails and mark as unseen.
        for (Trail trail : TRAILS.values()) {
            // Aging runs before new points are added, so a point recorded this tick starts at age
            // 0 while older points move one tick further along.
            trail.unseenTicks++;
            for (TrailPoint p : trail.points) {
                p.age++;
            }
        }

        // Track arrows near the player, between the build height limits.
        AABB area = new AABB(
                mc.f_91074_.m_20185_() - TRACK_RANGE,
                mc.f_91073_.m_141937_(),
                mc.f_91074_.m_20189_() - TRACK_RANGE,
                mc.f_91074_.m_20185_() + TRACK_RANGE,
                mc.f_91073_.m_151558_(),
                mc.f_91074_.m_20189_() + TRACK_RANGE
        );

        // The box reaches TRACK_RANGE blocks each way on x and z, 1024 blocks across; arrows
        // outside it stop being recorded and their trails expire.
        List<AbstractArrow> arrows = mc.f_91073_.m_45976_(AbstractArrow.class, area);
        for (AbstractArrow arrow : arrows) {
            // Other AbstractArrow subclasses are skipped, so getArrowColor is only called for
            // these two types.
            if (!(arrow instanceof Arrow) && !(arrow instanceof SpectralArrow)) continue;

            Vec3 velocity = arrow.m_20184_();
            // An arrow below the 1.0E-4 threshold gets no new point and its unseenTicks is not
            // reset, so the trail of an arrow that has stopped is dropped three ticks later.
            if (velocity.m_82556_() < 1.0E-4) continue;

            UUID id = arrow.m_20148_();
            Trail trail = TRAILS.computeIfAbsent(id, k -> new Trail());
            // Marks the arrow as seen this tick so the cleanup pass keeps its trail.
            trail.unseenTicks = 0;

            // Color is stored per point, so each point keeps the color the arrow had when that
            // point was recorded.
            int color = getArrowColor(arrow);

            // Newest point first
            trail.points.addFirst(new TrailPoint(arrow.m_20182_(), color));

            // Trimming from the tail removes the oldest points; at most 30 remain, one for each
            // tick the arrow was recorded.
            while (trail.points.size() > MAX_POINTS) {
                trail.points.removeLast();
            }
        }

        // Cleanup
        TRAILS.entrySet().removeIf(entry -> {
            Trail t = entry.getValue();
            if (t.points.isEmpty()) return true;
            // Example: an arrow recorded at tick N has unseenTicks 0; it reaches 1 and 2 on the
            // next two ticks without being seen and is kept, then 3 on the third, which exceeds
            // MAX_UNSEEN_TICKS and drops the trail.
            if (t.unseenTicks > MAX_UNSEEN_TICKS) return true;

            // Also drop trails whose newest point is too old.
            TrailPoint newest = t.points.peekFirst();
            return newest == null || newest.age > MAX_AGE;
        });
    }

    @SubscribeEvent
    public static void renderTrails(RenderLevelStageEvent event) {
        // The event fires once per stage, so filtering on AFTER_ENTITIES draws the ribbons once
        // per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        if (TRAILS.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        Camera camera = event.getCamera();
        Vec3 camPos = camera.m_90583_();

        PoseStack poseStack = event.getPoseStack();

        // Collect ribbon quads first.
        List<Quad> quads = new ArrayList<>();

        for (Trail trail : TRAILS.values()) {
            // A single point has no segment to draw.
            if (trail.points.size() < 2) continue;

            // Copied into a list for indexed access to each newer and older pair; index 0 is the
            // newest point.
            List<TrailPoint> pts = new ArrayList<>(trail.points);
            for (int i = 0; i < pts.size() - 1; i++) {
                TrailPoint newer = pts.get(i);
                TrailPoint older = pts.get(i + 1);

                Vec3 start = newer.position.m_82546_(camPos);
                Vec3 end = older.position.m_82546_(camPos);

                // Direction along the trail segment.
                Vec3 dir = start.m_82546_(end);
                // Consecutive points at almost the same place give no usable direction, so that
                // segment is left as a gap.
                if (dir.m_82556_() < 1.0E-4) continue;
                dir = dir.m_82541_();

                // View direction (from segment to camera) for a billboard look.
                Vec3 toCam = start.m_82490_(-1.0);
                if (toCam.m_82556_() < 1.0E-4) continue;
                toCam = toCam.m_82541_();

                // Side offset for a visible width.
                Vec3 side = dir.m_82537_(toCam);
                if (side.m_82556_() < 1.0E-4) {
                    // Degenerate case: camera lined up with segment.
                    side = dir.m_82537_(new Vec3(0, 1, 0));
                }
                // If dir also lines up with the up axis, the x axis is used instead.
                if (side.m_82556_() < 1.0E-4) {
                    side = dir.m_82537_(new Vec3(1, 0, 0));
                }
                side = side.m_82541_();

                // t runs from 0 at the newest point to 1 at the oldest; with 30 points there are
                // 29 segments, and segment 0 spans t from 0 to 1/29.
                float t0 = (float) i / (pts.size() - 1); // 0..1
                float t1 = (float) (i + 1) / (pts.size() - 1);

                float alpha0 = 1.0f - t0;
                float alpha1 = 1.0f - t1;

                // The offset on each side shrinks from 0.035 + 0.035 * 1 = 0.07 at the head to
                // 0.035 at the tail, while alpha fades from 1 to 0.
                float width0 = 0.035f + 0.035f * alpha0; // thicker near head
                float width1 = 0.035f + 0.035f * alpha1;

                float[] c0 = colorFromInt(newer.color);
                float[] c1 = colorFromInt(older.color);

                Vec3 q0a = start.m_82549_(side.m_82490_(width0));
                Vec3 q0b = start.m_82549_(side.m_82490_(-width0));
                Vec3 q1a = end.m_82549_(side.m_82490_(width1));
                Vec3 q1b = end.m_82549_(side.m_82490_(-width1));

                // Corners are given in perimeter order, a then b at the newer end and b then a at
                // the older end, so the four vertices trace the quad's outline without crossing.
                quads.add(new Quad(q0a, q0b, q1b, q1a, c0, c1, alpha0, alpha1));
            }
        }

        if (quads.isEmpty()) return;

        // Blending is needed for the fading alpha; depth writes are turned off so overlapping
        // translucent ribbons do not hide one another, and culling is off so a ribbon shows
        // whichever way its side offset makes it face.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        // All quads go into this one buffer, and each Quad adds exactly four vertices, as QUADS
        // mode expects.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        PoseStack.Pose pose = poseStack.m_85850_();

        for (Quad q : quads) {
            vertex(buffer, pose, q.q0a, q.c0, q.alpha0);
            vertex(buffer, pose, q.q0b, q.c0, q.alpha0);
            vertex(buffer, pose, q.q1b, q.c1, q.alpha1);
            vertex(buffer, pose, q.q1a, q.c1, q.alpha1);
        }

        // The whole batch is drawn in a single upload.
        BufferUploader.m_231202_(buffer.m_231175_());

        // Restores the state changed above so later rendering is unaffected.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void vertex(BufferBuilder buffer, PoseStack.Pose pose, Vec3 pos, float[] color, float alpha) {
        // The pose matrix is applied to each position; color comes from the point and alpha from
        // its end of the segment.
        buffer.m_252986_(pose.m_252922_(), (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_)
                .m_85950_(color[0], color[1], color[2], alpha)
                .m_5752_();
    }

    private static int getArrowColor(AbstractArrow arrow) {
        if (arrow instanceof Arrow normalArrow) {
            int color = normalArrow.m_36889_();
            // -1 is drawn as white; any other value has its top byte masked off, so 0x80FF0000
            // gives 0xFF0000.
            if (color == -1) return 0xFFFFFF;
            return color & 0xFFFFFF;
        }
        if (arrow instanceof SpectralArrow) {
            // Spectral arrows always use the fixed color 0xFFFF55.
            return 0xFFFF55;
        }
        return 0xFFFFFF;
    }

    private static float[] colorFromInt(int rgb) {
        // Splits 0xRRGGBB into channels from 0 to 1; 0xFFFF55 gives 1, 1 and 85/255, about 0.333.
        float r = ((rgb >> 16) & 0xFF) / 255.0f;
        float g = ((rgb >> 8) & 0xFF) / 255.0f;
        float b = (rgb & 0xFF) / 255.0f;
        return new float[]{r, g, b};
    }

    private static class Trail {
        /**
         * The newest point is at the head and the oldest at the tail; addFirst and removeLast keep
         * that order.
         */
        private final Deque<TrailPoint> points = new ArrayDeque<>();
        /**
         * Ticks since the arrow was last recorded; cleanup drops the trail once this goes past
         * MAX_UNSEEN_TICKS.
         */
        private int unseenTicks = 0;
    }

    private static class TrailPoint {
        private final Vec3 position;
        private final int color;
        /**
         * Ticks since this point was recorded, raised once per client tick; cleanup checks only
         * the newest point's age.
         */
        private int age = 0;

        private TrailPoint(Vec3 position, int color) {
            this.position = position;
            this.color = color;
        }
    }

    /**
     * Holds one segment's corners plus per-end color and alpha, so every segment can be built
     * first and then drawn in one batch under a single render state.
     */
    private static class Quad {
        private final Vec3 q0a;
        private final Vec3 q0b;
        private final Vec3 q1b;
        private final Vec3 q1a;
        private final float[] c0;
        private final float[] c1;
        private final float alpha0;
        private final float alpha1;

        private Quad(Vec3 q0a, Vec3 q0b, Vec3 q1b, Vec3 q1a, float[] c0, float[] c1, float alpha0, float alpha1) {
            this.q0a = q0a;
            this.q0b = q0b;
            this.q1b = q1b;
            this.q1a = q1a;
            this.c0 = c0;
            this.c1 = c1;
            this.alpha0 = alpha0;
            this.alpha1 = alpha1;
        }
    }

    // Particle that lives one tick and draws nothing; replaces the provider of a vanilla particle type.
    private static class NoRenderParticle extends Particle {
        protected NoRenderParticle(ClientLevel level, double x, double y, double z) {
            super(level, x, y, z);
            this.f_107225_ = 1;
        }

        @Override
        public ParticleRenderType m_7556_() {
            return ParticleRenderType.f_107434_;
        }

        @Override
        public void m_5744_(VertexConsumer buffer, Camera renderInfo, float partialTicks) {
            // no-op
        }

        private static class Provider implements ParticleProvider<SimpleParticleType> {
            public Provider() {}

            @Override
            public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
                // The velocity arguments are not passed on.
                return new NoRenderParticle(level, x, y, z);
            }
        }
    }
}
