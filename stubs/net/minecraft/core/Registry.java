// Stand-in of the game's Registry (Minecraft 1.20.1): values by id and ids by value.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();
    private final ResourceLocation defaultKey;

    public Registry(ResourceLocation defaultKey) { this.defaultKey = defaultKey; }

    public <V extends T> V register(ResourceLocation id, V value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    /**
     * An unknown id gives null here, where the game's defaulted registries give their default
     * value.
     */
    public T m_7745_(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation m_7981_(T value) { return byValue.getOrDefault(value, defaultKey); }
}
