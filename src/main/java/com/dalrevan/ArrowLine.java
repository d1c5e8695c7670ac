/*
 * Subscribes ArrowTrailRenderer.registerParticles to the mod event bus on construction, so the
 * particle provider registration event reaches that handler.
 */
package com.dalrevan;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(ArrowLine.MOD_ID)
public class ArrowLine {
    public static final String MOD_ID = "arrowline";

    public ArrowLine() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(ArrowTrailRenderer::registerParticles);
    }
}
