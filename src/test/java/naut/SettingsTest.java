/*
 * Drives the settings panel and edit mode through clicks, keys and scrolls, and checks the JSON
 * file each change writes and that a later load reads it back. The panel opens from the cog at
 * (10, 10); each button shows a fixed prefix followed by its current value, which label and press
 * read from the rendered text. Other tests cover the glow colours and names of each scheme, hex
 * parsing, and loading when the file is missing or broken. saved parses the file into a fresh
 * UIData, so its asserts see what reached disk, not what is in memory.
 */
package naut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

class SettingsTest {
    private Game game;

    private static Inventory.UIData saved() throws Exception {
        return new Gson().fromJson(Files.readString(Game.CONFIG), Inventory.UIData.class);
    }

    /**
     * Answers the rest of the first drawn text that starts with prefix, or null when none does.
     */
    private String label(String prefix) {
        return game.mc.render().drawn.stream().filter(d -> "text".equals(d.kind()) && d.text().startsWith(prefix))
                .findFirst().map(d -> d.text().substring(prefix.length())).orElse(null);
    }

    // Clicks the settings button whose label starts so, and answers the rest of its label afterwards.
    private String press(String prefix) {
        // Finds the button by its full current label, so the click hits the text drawn right now.
        game.clickOn(Game.find(game.mc.render(), "text", prefix + label(prefix)));
        return label(prefix);
    }

    private void openSettings() throws Exception {
        game.openInventory();
        game.click(10, 10);
    }

    @Test
    void settingsButtonsCycleWrapSaveAndAreReadBackAtTheNextStart() throws Exception {
        game = new Game();
        // Back to defaults, which undoes the animation speed Game set to 0; the four speed presses
        // below end on 1.0x, where the cycle starts.
        Inventory.cfg = new Inventory.UIData();
        openSettings();
        assertTrue(Game.drawn(game.mc.render(), "text", "UI CUSTOMIZATION"));
        game.click(10, 10);
        assertFalse(Game.drawn(game.mc.render(), "text", "UI CUSTOMIZATION"), "the cog closes it again");
        game.click(10, 10);
        // (900, 500) lies outside the panel, so this click closes it.
        game.click(900, 500);
        assertFalse(Game.drawn(game.mc.render(), "text", "UI CUSTOMIZATION"), "so does a click outside it");
        game.click(10, 10);

        // Scheme 0 is the default, so seven presses pass the five other schemes, wrap to
        // GOLD/ORANGE and end on ACID GREEN, scheme 1.
        for (String name : new String[] {"ACID GREEN", "NEON VIOLET", "ICE BLUE", "STEALTH", "CUSTOM HEX", "GOLD/ORANGE", "ACID GREEN"}) {
            assertEquals(name, press("Color Theme: "));
        }
        // Alpha moves in 25% steps from 75%, wraps from 100% to 25% and ends at 100%, saved as
        // 1.0.
        for (String alpha : new String[] {"100%", "25%", "50%", "75%", "100%"}) assertEquals(alpha, press("Alpha Opacity: "));
        for (String speed : new String[] {"1.5x", "0.0x", "0.5x", "1.0x"}) assertEquals(speed, press("Anim Speed: "));
        assertEquals("OFF", press("Particles effect: "));
        // Scale goes 1.2, 1.4, wraps to 0.6 and ends at 0.8, which is compared within a tolerance.
        for (String scale : new String[] {"1.2x", "1.4x", "0.6x", "0.8x"}) assertEquals(scale, press("Global Scale: "));

        Inventory.UIData file = saved();
        assertEquals(1, file.colorScheme);
        assertEquals(1.0f, file.bgAlpha);
        assertFalse(file.enableParticles);
        assertEquals(0.8f, file.globalScale, 1e-6f);

        // With defaults in memory, a fresh load must restore scheme 1 and scale 0.8 from the file.
        Inventory.cfg = new Inventory.UIData();
        ModLoader.load();
        assertEquals(1, Inventory.cfg.colorScheme);
        assertEquals(0.8f, Inventory.cfg.globalScale, 1e-6f);
    }

    @Test
    void paletteOnlyUnderCustomHexAndResetRestoresDefaults() throws Exception {
        game = new Game();
        openSettings();
        // While the scheme is not CUSTOM HEX this hint stands in the palette's place, and clicking
        // it leaves customHex1 at its default.
        game.clickOn(Game.find(game.mc.render(), "text", "Enable 'CUSTOM HEX' above"));
        assertEquals("FF5500", Inventory.cfg.customHex1);

        // Set directly so the palette is drawn; the magenta swatch is then found by its fill
        // colour.
        Inventory.cfg.colorScheme = 5;
        GuiGraphics.Drawn magenta = game.mc.render().drawn.stream().filter(d -> d.color() == 0xFFFF00FF).findFirst().orElseThrow();
        game.clickOn(magenta);
        // One swatch click writes both custom colours, and scheme 5's second glow colour follows
        // customHex2.
        assertEquals("FF00FF", saved().customHex1);
        assertEquals("CD1EFF", saved().customHex2);
        assertEquals(0xFFCD1EFF, Inventory.getGlowColor2());

        // The whole label is the prefix, so press clicks the reset button with an empty rest; the
        // panel closes afterwards.
        press("RESET TO DEFAULTS");
        assertEquals(0, saved().colorScheme);
        assertEquals("FF5500", saved().customHex1);
        assertFalse(Game.drawn(game.mc.render(), "text", "UI CUSTOMIZATION"));
    }

    @Test
    void editModeDragsScalesAndSavesEachPart() throws Exception {
        game = new Game();
        openSettings();
        press("Edit Drag Mode: ");
        GuiGraphics frame = game.mc.render();
        assertFalse(Game.drawn(frame, "text", "UI CUSTOMIZATION"));
        assertTrue(Game.drawn(frame, "text", "EDIT MODE (Drag Elements | UP/DOWN Arrows to scale)"));

        // Each row names a part and a point inside it where the drag starts; every drag moves by
        // (10, 5) and the file is read once all six are done.
        Object[][] parts = {{"LEFT", 35, 45}, {"RIGHT", 740, 45}, {"HOTBAR", 330, 470}, {"MODEL", 479, 400}, {"CRAFT", 40, 400}, {"EFFECTS", 590, 100}};
        for (Object[] part : parts) {
            game.frameAt((int) part[1], (int) part[2]);
            game.mc.f_91067_.press(0);
            game.mc.f_91067_.dragTo((int) part[1] + 10, (int) part[2] + 5, 0);
            game.mc.f_91067_.release(0);
        }
        Inventory.UIData file = saved();
        assertEquals(java.util.List.of(40f, 45f, 20f, 45f, 10f, 70f, 9f, 166f, 39f, 399.5f, 593f, 99.5f), java.util.List.of(file.leftX, file.leftY, file.rightX,
                file.rightY, file.hotbarX, file.hotbarY, file.modelXOffset, file.modelYOffset, file.craftX, file.craftY, file.effectsX, file.effectsY));

        // Key 265 over the left panel raises its scale, giving 1.05 after one press; from 1.98 it
        // is capped at 2.0, and key 264 from 0.42 stops at 0.4.
        game.mc.f_91067_.move(45, 50);
        game.mc.keyboardHandler.press(265);
        assertEquals(1.05f, saved().leftScale, 1e-6f);
        Inventory.cfg.leftScale = 1.98f;
        game.mc.keyboardHandler.press(265);
        assertEquals(2.0f, Inventory.cfg.leftScale);
        Inventory.cfg.leftScale = 0.42f;
        game.mc.keyboardHandler.press(264);
        assertEquals(0.4f, saved().leftScale);

        // Over the player model one scroll step up saves a model scale of 195, and twenty steps
        // down stop at 50.
        game.mc.f_91067_.move(489, 420);
        game.mc.f_91067_.scroll(1);
        assertEquals(195f, saved().modelScale);
        game.mc.f_91067_.scroll(-20);
        assertEquals(50f, saved().modelScale);
    }

    @Test
    void glowColoursSchemeNamesAndHexParsing() {
        // Scheme 6 is past the last scheme, 5, and falls back to scheme 0's colours and names.
        Inventory.cfg = new Inventory.UIData();
        int[][] colours = {{0xFFFFAA00, 0xFFFF7F28}, {0xFF39FF14, 0xFF00FF66}, {0xFF9D00FF, 0xFFFF007F}, {0xFF00E5FF, 0xFF0088FF},
                {0xFF4A4A4A, 0xFF1C1C1C}, {0xFFFF5500, 0xFFFF0055}, {0xFFFFAA00, 0xFFFF7F28}};
        String[][] names = {{"GOLD/ORANGE", "ЗОЛОТО"}, {"ACID GREEN", "КИСЛОТА"}, {"NEON VIOLET", "НЕОН"}, {"ICE BLUE", "ЛЬДЫ"},
                {"STEALTH", "СТЕЛС"}, {"CUSTOM HEX", "СВОЙ HEX"}, {"GOLD/ORANGE", "ЗОЛОТО"}};
        for (int scheme = 0; scheme < colours.length; scheme++) {
            Inventory.cfg.colorScheme = scheme;
            assertEquals(colours[scheme][0], Inventory.getGlowColor1(), "scheme " + scheme);
            assertEquals(colours[scheme][1], Inventory.getGlowColor2(), "scheme " + scheme);
            assertEquals(names[scheme][0], Inventory.getColorSchemeName(scheme, false));
            assertEquals(names[scheme][1], Inventory.getColorSchemeName(scheme, true));
        }
        // A leading '#' is optional, either case parses and full alpha is added; empty, null and
        // non-hex input all return the fallback.
        assertEquals(0xFF00FF00, Inventory.parseHexColor("#00FF00", 7));
        assertEquals(0xFF00FF00, Inventory.parseHexColor("00ff00", 7));
        assertEquals(7, Inventory.parseHexColor("", 7));
        assertEquals(7, Inventory.parseHexColor(null, 7));
        assertEquals(7, Inventory.parseHexColor("#GG0000", 7));
    }

    @Test
    void configFallsBackToDefaultsWhenMissingOrBrokenAndSaves() throws Exception {
        Files.createDirectories(Game.CONFIG.getParent());
        Files.deleteIfExists(Game.CONFIG);
        Inventory.cfg = new Inventory.UIData();
        Inventory.loadConfig();
        assertEquals(1.0f, Inventory.cfg.globalScale);

        // For malformed JSON, loading prints an exception to standard error and keeps the default
        // scheme 0.
        Files.writeString(Game.CONFIG, "{\"colorScheme\": [oops");
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            Inventory.loadConfig();
        } finally {
            System.setErr(err);
        }
        assertEquals(0, Inventory.cfg.colorScheme);
        assertTrue(printed.toString().contains("Exception"), printed.toString());

        // Saving then loading into a fresh UIData brings scheme 4 back.
        Inventory.cfg.colorScheme = 4;
        Inventory.saveConfig();
        Inventory.cfg = new Inventory.UIData();
        Inventory.loadConfig();
        assertEquals(4, Inventory.cfg.colorScheme);
    }
}
