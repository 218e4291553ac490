// Stand-in of the game's GameRules (Minecraft 1.20.1): boolean rules registered by name, set per level as /gamerule does.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    private static final Map<String, Key<?>> RULES = new HashMap<>();
    private final Map<String, Boolean> values = new HashMap<>();

    public enum Category { PLAYER }

    public static final class Key<T> {
        private final String name;
        private final Type<T> type;

        private Key(String name, Type<T> type) { this.name = name; this.type = type; }
    }

    public static final class Type<T> {
        private final boolean defaultValue;

        private Type(boolean defaultValue) { this.defaultValue = defaultValue; }
    }

    public static class BooleanValue {
        public static Type<BooleanValue> m_46250_(boolean defaultValue) { return new Type<>(defaultValue); }
    }

    public static <T> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, type);
        // A second rule with the same name silently replaces the first here, unlike the game,
        // which throws IllegalStateException on a duplicate registration.
        RULES.put(name, key);
        return key;
    }

    public boolean m_46207_(Key<BooleanValue> key) { return values.getOrDefault(key.name, key.type.defaultValue); }

    public void set(String name, boolean value) {
        if (!RULES.containsKey(name)) throw new IllegalArgumentException("Unknown game rule: " + name);
        values.put(name, value);
    }
}
