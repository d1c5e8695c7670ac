// Stand-in for Minecraft's Arrow: a plain or tipped arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.phys.Vec3;

public class Arrow extends AbstractArrow {
    private final int color;

    public Arrow(Vec3 position, Vec3 motion, int color) {
        super(position, motion);
        this.color = color;
    }

    public int m_36889_() {
        return color;
    }
}
