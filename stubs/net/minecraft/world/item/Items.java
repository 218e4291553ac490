// Stand-in of the game's Items (Minecraft 1.20.1): a few items, registered by id.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = register("air", 64);
    public static final Item STONE = register("stone", 64);
    public static final Item DIRT = register("dirt", 64);
    public static final Item APPLE = register("apple", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item ENDER_PEARL = register("ender_pearl", 16);
    public static final Item IRON_SWORD = register("iron_sword", 1);
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", 1);

    private static Item register(String name, int maxStackSize) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", name), new Item(maxStackSize));
    }

    public static void bootstrap() {}
}
