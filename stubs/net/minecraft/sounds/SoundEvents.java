// Stand-in of the game's SoundEvents (Minecraft 1.20.1): the sounds naut plays, in the sound registry.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_12019_ = register("entity.item.pickup");
    public static final SoundEvent f_12490_ = register("ui.button.click");
    public static final SoundEvent BRUSH_GENERIC = register("item.brush.brushing.generic");

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return BuiltInRegistries.f_256894_.register(id, new SoundEvent(id));
    }

    public static void bootstrap() {}
}
