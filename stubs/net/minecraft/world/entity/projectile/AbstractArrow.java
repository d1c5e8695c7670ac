// Stand-in for Minecraft's AbstractArrow, the base of arrows and tridents.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow {
    private final UUID uuid = UUID.randomUUID();
    /**
     * Unlike real arrows, nothing here moves it per tick.
     */
    public Vec3 position;
    public Vec3 motion;

    protected AbstractArrow(Vec3 position, Vec3 motion) {
        this.position = position;
        this.motion = motion;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public Vec3 m_20184_() {
        return motion;
    }
}
