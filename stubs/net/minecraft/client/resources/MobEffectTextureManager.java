// Stand-in of the game's MobEffectTextureManager (Minecraft 1.20.1): each effect's icon in the effect atlas.
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public class MobEffectTextureManager {
    private static final ResourceLocation ATLAS = new ResourceLocation("minecraft", "textures/atlas/mob_effects.png");

    public TextureAtlasSprite m_118732_(MobEffect effect) { return new TextureAtlasSprite(ATLAS, effect.m_19482_().getString()); }
}
