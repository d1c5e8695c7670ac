// Stand-in for Minecraft's SpectralArrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.phys.Vec3;

public class SpectralArrow extends AbstractArrow {
    public SpectralArrow(Vec3 position, Vec3 motion) {
        super(position, motion);
    }
}
