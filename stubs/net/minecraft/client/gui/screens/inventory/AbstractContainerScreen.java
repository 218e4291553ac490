// Stand-in of the game's AbstractContainerScreen (Minecraft 1.20.1): a menu's screen; a click goes to the slot
// whose isHovering (m_6774_) answers for the cursor, and takes, places, merges or swaps with the carried stack.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97735_;
    protected int f_97736_;
    protected final T f_97732_;
    protected Slot f_97734_;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    public T m_6262_() { return f_97732_; }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_) {
            graphics.m_280480_(slot.m_7993_(), f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_);
            if (m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) f_97734_ = slot;
        }
    }

    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        mouseX -= f_97735_;
        mouseY -= f_97736_;
        return mouseX >= x - 1 && mouseX < x + width + 1 && mouseY >= y - 1 && mouseY < y + height + 1;
    }

    // Shift-clicks (vanilla's quick move) are not part of this stand-in.
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (Slot slot : f_97732_.f_38839_) {
            if (m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) {
                // The click goes straight to the menu whatever the button, where the game sends it
                // through its game mode and a right click picks up half a stack.
                if (!m_96638_()) f_97732_.clicked(slot.f_40219_);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void tick() {
        if (f_96541_.f_91074_ != null) m_181908_();
    }

    protected void m_181908_() {}

    @Override
    public void m_7379_() {
        if (f_96541_.f_91074_ != null) f_96541_.f_91074_.closeContainer();
        super.m_7379_();
    }
}
