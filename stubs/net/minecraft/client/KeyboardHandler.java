// Stand-in of the game's KeyboardHandler (Minecraft 1.20.1): the shift key and key presses for the open screen.
package net.minecraft.client;

public class KeyboardHandler {
    private final Minecraft minecraft;
    public boolean shiftDown;

    KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public boolean press(int keyCode) { return minecraft.f_91080_ != null && minecraft.f_91080_.m_7933_(keyCode, 0, 0); }
}
