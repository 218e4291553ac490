// Stand-in of the game's SoundEvent (Minecraft 1.20.1).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {}
