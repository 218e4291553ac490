// Stand-in of the game's GuiGraphics (Minecraft 1.20.1). It is no renderer: it records what is drawn, at the
// place and size the pose gives it, so the game's stand-in can print it and tests can find and click it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Vector3f;

public class GuiGraphics {
    public record Drawn(String kind, int x, int y, int w, int h, int color, String text) {}

    public final List<Drawn> drawn = new ArrayList<>();
    public RenderTooltipEvent.Color tooltip;
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    public void record(String kind, float x1, float y1, float x2, float y2, int color, String text) {
        Vector3f a = pose.last().transformPosition(new Vector3f(x1, y1, 0));
        Vector3f b = pose.last().transformPosition(new Vector3f(x2, y2, 0));
        drawn.add(new Drawn(kind, Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.abs(b.x - a.x)), Math.round(Math.abs(b.y - a.y)), color, text));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { record("fill", x1, y1, x2, y2, color, null); }
    /**
     * Only colorFrom is kept and colorTo is ignored, where the game shades the fill from one
     * colour to the other.
     */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) { record("gradient", x1, y1, x2, y2, colorFrom, null); }
    public void m_280637_(int x, int y, int w, int h, int color) { record("outline", x, y, x + w, y + h, color, null); }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", x, y, x + font.m_92895_(text), y + 8, color, text);
        return x + font.m_92895_(text);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) { return m_280056_(font, text, x, y, color, true); }
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.getString(), x, y, color, shadow); }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) record("item", x, y, x + 16, y + 16, 0, name(stack));
    }

    /**
     * Records only a count above one, where the game also draws the durability bar and the
     * cooldown overlay.
     */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41613_() > 1) record("count", x, y, x + 16, y + 16, 0, String.valueOf(stack.m_41613_()));
    }

    // Vanilla's tooltip colours, then whatever the RenderTooltipEvent.Color handlers make of them.
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        tooltip = new RenderTooltipEvent.Color(0xF0100010, 0x505000FF, 0x5028007F);
        MinecraftForge.EVENT_BUS.post(tooltip);
        record("tooltip", mouseX + 12, mouseY - 12, mouseX + 12 + font.m_92895_(name(stack)), mouseY - 4, tooltip.getBackgroundStart(), name(stack));
    }

    public void m_280159_(int x, int y, int z, int w, int h, TextureAtlasSprite sprite) { record("blit", x, y, x + w, y + h, 0, sprite.name()); }
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) { record("blit", x, y, x + w, y + h, 0, texture.toString()); }
    /**
     * Does nothing here, where the game sets the shader colour that tints what is drawn next.
     */
    public void m_280246_(float r, float g, float b, float a) {}

    private static String name(ItemStack stack) { return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString(); }
}
