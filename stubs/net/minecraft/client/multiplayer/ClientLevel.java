// Stand-in for Minecraft's ClientLevel: build height limits and arrows.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.AABB;

public class ClientLevel {
    public final List<AbstractArrow> entities = new ArrayList<>();

    /**
     * Fixed, unlike a real level, which reads its dimension type.
     */
    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }

    public <T extends AbstractArrow> List<T> m_45976_(Class<T> type, AABB area) {
        return entities.stream().filter(type::isInstance).filter(e -> area.contains(e.m_20182_())).map(type::cast).toList();
    }
}
