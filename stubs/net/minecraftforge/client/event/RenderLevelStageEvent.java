// Stand-in for Forge's RenderLevelStageEvent.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;

public record RenderLevelStageEvent(Stage getStage, PoseStack getPoseStack, Camera getCamera) {
    /**
     * Only two of Forge's stages.
     */
    public enum Stage { AFTER_SKY, AFTER_ENTITIES }
}
