// Stand-in for Forge's RegisterParticleProvidersEvent: keeps each provider for its particle type.
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.particle.ParticleProvider;

public class RegisterParticleProvidersEvent {
    private final Map<Object, ParticleProvider<?>> providers = new HashMap<>();

    public <T> void registerSpecial(T type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    /**
     * Forge's event has no such getter.
     */
    public <T> ParticleProvider<T> provider(T type) {
        return (ParticleProvider<T>) providers.get(type);
    }
}
