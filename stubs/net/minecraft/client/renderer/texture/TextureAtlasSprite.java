// Stand-in of the game's TextureAtlasSprite (Minecraft 1.20.1): a named picture in an atlas (no pixels here).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation atlas, String name) {
    public ResourceLocation m_247685_() { return atlas; }
}
