// Stand-in of the game's MouseHandler (Minecraft 1.20.1): the cursor in window pixels, and the input it hands
// to the open screen in GUI coordinates, as the game does.
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos, ypos;

    MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public double m_91589_() { return xpos; }
    public double m_91594_() { return ypos; }

    public double guiX() { return xpos * minecraft.m_91268_().getGuiScaledWidth() / minecraft.m_91268_().m_85441_(); }
    public double guiY() { return ypos * minecraft.m_91268_().getGuiScaledHeight() / minecraft.m_91268_().m_85442_(); }

    public void move(double guiX, double guiY) {
        xpos = guiX * minecraft.m_91268_().m_85441_() / minecraft.m_91268_().getGuiScaledWidth();
        ypos = guiY * minecraft.m_91268_().m_85442_() / minecraft.m_91268_().getGuiScaledHeight();
    }

    /**
     * Calls the screen's handler directly, posting no Forge ScreenEvent mouse events; the game
     * with Forge posts Pre and Post events around it.
     */
    public boolean press(int button) { return minecraft.f_91080_ != null && minecraft.f_91080_.m_6375_(guiX(), guiY(), button); }
    public boolean release(int button) { return minecraft.f_91080_ != null && minecraft.f_91080_.m_6348_(guiX(), guiY(), button); }
    public boolean scroll(double delta) { return minecraft.f_91080_ != null && minecraft.f_91080_.m_6050_(guiX(), guiY(), delta); }

    public boolean dragTo(double guiX, double guiY, int button) {
        double dx = guiX - guiX(), dy = guiY - guiY();
        move(guiX, guiY);
        return minecraft.f_91080_ != null && minecraft.f_91080_.m_7979_(guiX, guiY, button, dx, dy);
    }
}
