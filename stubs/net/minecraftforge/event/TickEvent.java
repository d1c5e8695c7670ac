// Stand-in for Forge's TickEvent and its ClientTickEvent.
package net.minecraftforge.event;

/**
 * Lacks Forge's type and side fields.
 */
public class TickEvent {
    public enum Phase { START, END }

    public final Phase phase;

    public TickEvent(Phase phase) {
        this.phase = phase;
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }
}
