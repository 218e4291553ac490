// Stand-in of the game's LanguageManager (Minecraft 1.20.1): the selected language code.
package net.minecraft.client.resources.language;

public class LanguageManager {
    private String selected = "en_us";

    public String m_264236_() { return selected; }
    public void setSelected(String code) { selected = code; }
}
