// Stand-in of Forge's ModList (Forge 47): the ids of the mods the game loaded.
package net.minecraftforge.fml;

import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private Set<String> loaded = Set.of();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    void setLoaded(Set<String> modIds) { loaded = Set.copyOf(modIds); }
}
