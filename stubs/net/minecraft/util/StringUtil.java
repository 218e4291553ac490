// Stand-in of the game's StringUtil (Minecraft 1.20.1).
package net.minecraft.util;

public class StringUtil {
    public static String m_14404_(int ticks) {
        int seconds = ticks / 20;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
