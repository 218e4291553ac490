/*
 * Checks which screens the mod replaces and how it lays them out: the survival inventory and
 * chest, crafting and dispenser menus open the mod's screen and hide the HUD, while other menu
 * types and creative mode keep vanilla screens. Further tests read the slot positions the layout
 * assigns, effect icons with their numeral and tooltip, theme-coloured item tooltips, Russian
 * labels, and whether clicks at a global scale of 1.4 reach the slots drawn there. openContainer
 * attaches the menu to the player before setting the screen, then ticks and renders, so any
 * replacement and slot placement has happened before the asserts.
 */
package naut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.DispenserMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class ScreenTest {
    private Game game;

    private AbstractContainerMenu openContainer(AbstractContainerMenu menu, String title) {
        game.player.f_36096_ = menu;
        game.mc.setScreen(new ContainerScreen(menu, game.player.m_150109_(), Component.m_237113_(title)));
        game.mc.tick();
        game.mc.render();
        return menu;
    }

    @Test
    void survivalContainerScreensAreReplacedAndHideTheHud() throws Exception {
        game = new Game();
        game.openInventory();
        game.mc.render();
        assertFalse(game.mc.hudDrawn);
        // Chest, crafting and dispenser menus each get the mod's screen, and that screen keeps the
        // very menu it was opened with.
        for (AbstractContainerMenu menu : new AbstractContainerMenu[] {new ChestMenu(game.player.m_150109_(), 3),
                new CraftingMenu(game.player.m_150109_()), new DispenserMenu(game.player.m_150109_())}) {
            openContainer(menu, "Box");
            assertInstanceOf(Inventory.MyCustomScreen.class, game.mc.f_91080_);
            assertEquals(menu, ((Inventory.MyCustomScreen) game.mc.f_91080_).m_6262_());
        }
        // A menu type the mod does not handle, declared locally, keeps the vanilla container
        // screen.
        class EnchantmentMenu extends AbstractContainerMenu {}
        openContainer(new EnchantmentMenu(), "Enchant");
        assertInstanceOf(ContainerScreen.class, game.mc.f_91080_, "a screen with its own controls stays");
        // Key 256 closes that screen, and the next frame draws the HUD again.
        game.mc.keyboardHandler.press(256);
        assertNull(game.mc.f_91080_);
        game.mc.render();
        assertTrue(game.mc.hudDrawn);
    }

    @Test
    void creativeKeepsTheVanillaScreensAndClosesTheModOne() throws Exception {
        game = new Game();
        game.mc.setScreen(new CreativeModeInventoryScreen(game.player));
        assertInstanceOf(CreativeModeInventoryScreen.class, game.mc.f_91080_);

        game.openInventory();
        // Switching to creative while the mod's screen is open closes it on the next tick instead
        // of showing it in creative.
        game.player.setCreative(true);
        game.mc.tick();
        assertNull(game.mc.f_91080_);

        game.mc.setScreen(new InventoryScreen(game.player));
        assertEquals(InventoryScreen.class, game.mc.f_91080_.getClass());
        // Even setting the mod's screen directly in creative is refused, leaving no screen at all.
        game.mc.setScreen(new Inventory.MyCustomScreen(game.player.inventoryMenu, game.player, Component.m_237113_("x")));
        assertNull(game.mc.f_91080_);
    }

    @Test
    void containerSlotsArePlacedByTheLayout() throws Exception {
        game = new Game();
        AbstractContainerMenu chest = openContainer(new ChestMenu(game.player.m_150109_(), 6), "Large Chest");
        Slot first = chest.m_38853_(0);
        // Chest slots sit 36 apart: slot 8 ends the first row of nine, eight steps right of slot
        // 0, and slot 53 is in the sixth row, five steps below it.
        assertEquals(first.f_40220_ + 8 * 36, chest.m_38853_(8).f_40220_);
        assertEquals(first.f_40221_ + 5 * 36, chest.m_38853_(53).f_40221_);
        // From slot 54 on are the player's own slots; 81 to 89 form the hotbar, so its first and
        // last share one y.
        assertTrue(chest.m_38853_(54).f_40220_ > 700, "player inventory in the right panel");
        assertEquals(chest.m_38853_(54 + 27).f_40221_, chest.m_38853_(89).f_40221_, "hotbar on one row");

        AbstractContainerMenu dispenser = openContainer(new DispenserMenu(game.player.m_150109_()), "Dispenser");
        // The dispenser's nine slots form rows of three, so slot 3 sits directly below slot 0.
        assertEquals(dispenser.m_38853_(0).f_40220_, dispenser.m_38853_(3).f_40220_);
        assertEquals(dispenser.m_38853_(0).f_40221_ + 36, dispenser.m_38853_(3).f_40221_);

        AbstractContainerMenu table = openContainer(new CraftingMenu(game.player.m_150109_()), "Crafting");
        // Slot 0 is placed four steps right of slot 1 and one row lower, level with the middle row
        // of the grid that starts at slot 1.
        assertEquals(table.m_38853_(1).f_40220_ + 4 * 36, table.m_38853_(0).f_40220_);
        assertEquals(table.m_38853_(1).f_40221_ + 36, table.m_38853_(0).f_40221_);
    }

    @Test
    void effectsShowNumeralAndTooltipAndItemTooltipsFollowTheTheme() throws Exception {
        game = new Game();
        // Amplifier 2 is the third level, shown as III and as "Amplifier Level: 3"; 1500 ticks at
        // 20 a second are 75 seconds, the 1:15 in the tooltip.
        game.player.addEffect(new MobEffectInstance(new MobEffect("Strength", 0x932423), 1500, 2));
        game.put(9, Items.APPLE, 3);
        // Scheme 2's first glow colour, 0xFF9D00FF, is the tooltip border asserted at the end.
        Inventory.cfg.colorScheme = 2;
        game.openInventory();
        GuiGraphics frame = game.frameAt(0, 0);
        assertTrue(Game.drawn(frame, "text", "III"));

        GuiGraphics.Drawn icon = Game.find(frame, "blit", "Strength");
        // Hovering two units inside the icon brings up its tooltip with name, duration and level.
        frame = game.frameAt(icon.x() + 2, icon.y() + 2);
        assertTrue(Game.drawn(frame, "text", "Strength"));
        assertTrue(Game.drawn(frame, "text", "Duration: 1:15"));
        assertTrue(Game.drawn(frame, "text", "Amplifier Level: 3"));

        GuiGraphics.Drawn apple = Game.find(frame, "item", "minecraft:apple");
        frame = game.frameAt(apple.x() + 1, apple.y() + 1);
        assertTrue(Game.drawn(frame, "tooltip", "minecraft:apple"));
        assertEquals(0xF0050505, frame.tooltip.getBackgroundStart());
        assertEquals(0xFF9D00FF, frame.tooltip.getBorderStart());
    }

    @Test
    void russianLanguageGivesRussianLabels() throws Exception {
        game = new Game();
        // Set before the screen opens, so every label in the first frame is the Russian one.
        game.mc.m_91102_().setSelected("ru_ru");
        game.openInventory();
        GuiGraphics frame = game.mc.render();
        for (String label : new String[] {"ПОБЛИЗОСТИ", "СНАРЯЖЕНИЕ", "СОРТ", "КРАФТ"}) assertTrue(Game.drawn(frame, "text", label), label);
    }

    @Test
    void clicksPickUpAndPlaceWhereSlotsAreDrawnAtAnyScale() throws Exception {
        game = new Game();
        // At 1.4 the drawn slots no longer match their stored coordinates one to one, so this
        // checks that clicks are mapped back through the same scale.
        Inventory.cfg.globalScale = 1.4f;
        game.put(9, Items.DIAMOND, 5);
        game.openInventory();
        GuiGraphics.Drawn diamond = Game.find(game.mc.render(), "item", "minecraft:diamond");
        game.click(diamond.x() + 1, diamond.y() + 1);
        assertEquals("5 minecraft:diamond", game.player.f_36096_.m_142621_().toString());
        assertTrue(game.slot(9).m_41619_());

        // The test expects slot 20's scaled square to cover its stored position plus 40 on each
        // axis, and clicking there drops the carried diamonds into inventory slot 20.
        Slot target = game.player.inventoryMenu.m_38853_(20);
        game.click(target.f_40220_ + 40, target.f_40221_ + 40);
        assertEquals("5 minecraft:diamond", game.slot(20).toString());
        assertTrue(game.player.f_36096_.m_142621_().m_41619_());
    }
}
