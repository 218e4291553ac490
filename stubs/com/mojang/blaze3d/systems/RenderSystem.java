// Stand-in of the game's RenderSystem (Minecraft 1.20.1): there is no GPU here, so these change nothing.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    public static void setShaderTexture(int unit, ResourceLocation texture) {}
    public static void enableBlend() {}
}
