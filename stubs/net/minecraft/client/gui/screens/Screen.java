// Stand-in of the game's Screen (Minecraft 1.20.1), with the input methods of GuiEventListener.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) { this.f_96539_ = title; }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {}
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
    public void tick() {}
    public void m_7379_() { f_96541_.setScreen(null); }
    public Component m_96636_() { return f_96539_; }
    public static boolean m_96638_() { return Minecraft.m_91087_().keyboardHandler.shiftDown; }

    /**
     * These return false here, where the game's screen passes clicks, releases, drags and scrolls
     * on to its child widgets.
     */
    public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }
    public boolean m_6348_(double mouseX, double mouseY, int button) { return false; }
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }
    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    /**
     * Unlike the game, Tab and the arrow keys move no focus here.
     */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            m_7379_();
            return true;
        }
        return false;
    }
}
