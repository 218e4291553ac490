// Stand-in of the game's Window (Minecraft 1.20.1): a window size in pixels and a GUI scale, no real window.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height;
    private final int guiScale = 2;

    public Window(int width, int height) { this.width = width; this.height = height; }

    public int m_85441_() { return width; }
    public int m_85442_() { return height; }
    public int getGuiScaledWidth() { return width / guiScale; }
    public int getGuiScaledHeight() { return height / guiScale; }
}
