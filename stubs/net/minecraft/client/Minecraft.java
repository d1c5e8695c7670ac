// Stand-in for Minecraft's client: its open level and its player.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    /**
     * Fixed at x 0, z 0 here; the real player moves.
     */
    public LocalPlayer f_91074_ = new LocalPlayer(0, 0);

    public record LocalPlayer(double m_20185_, double m_20189_) {}

    public static Minecraft m_91087_() {
        return INSTANCE;
    }
}
