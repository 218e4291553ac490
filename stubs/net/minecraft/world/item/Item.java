// Stand-in of the game's Item (Minecraft 1.20.1): a kind of item with its max stack size; its id lives in BuiltInRegistries.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    private final int maxStackSize;

    public Item(int maxStackSize) { this.maxStackSize = maxStackSize; }

    public int getMaxStackSize() { return maxStackSize; }

    @Override
    public String toString() { return BuiltInRegistries.f_257033_.m_7981_(this).toString(); }
}
