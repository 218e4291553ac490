// Stand-in of the game's BuiltInRegistries (Minecraft 1.20.1): the sound and item registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries {
    public static final Registry<SoundEvent> f_256894_ = new Registry<>(null);
    public static final Registry<Item> f_257033_ = new Registry<>(new ResourceLocation("minecraft", "air"));

    static {
        // Loading this class fills both registries; the game uses Bootstrap.
        SoundEvents.bootstrap();
        Items.bootstrap();
    }
}
